/*
 * Binds ApplyForNormalWorkerDialog's step images, dot images, step labels and submit button for
 * ButterKnife. It also routes clicks on the submit button to the target's onSubmit. Every lookup
 * is required, so a layout missing any of the nine ids fails at bind time. unbind only nulls the
 * fields.
 */
package qz.cn.com.oa.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.R;

public class ApplyForNormalWorkerDialog$$ViewBinder<T extends ApplyForNormalWorkerDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.iv_step_1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step_1, "field 'iv_step_1'"), R.id.iv_step_1, "field 'iv_step_1'");
    target.iv_step_2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step_2, "field 'iv_step_2'"), R.id.iv_step_2, "field 'iv_step_2'");
    target.iv_step_3 = finder.castView((View) finder.findRequiredView(source, R.id.iv_step_3, "field 'iv_step_3'"), R.id.iv_step_3, "field 'iv_step_3'");
    target.iv_dot_1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_dot_1, "field 'iv_dot_1'"), R.id.iv_dot_1, "field 'iv_dot_1'");
    target.iv_dot_2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_dot_2, "field 'iv_dot_2'"), R.id.iv_dot_2, "field 'iv_dot_2'");
    target.tv_step_1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_step_1, "field 'tv_step_1'"), R.id.tv_step_1, "field 'tv_step_1'");
    target.tv_step_2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_step_2, "field 'tv_step_2'"), R.id.tv_step_2, "field 'tv_step_2'");
    target.tv_step_3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_step_3, "field 'tv_step_3'"), R.id.tv_step_3, "field 'tv_step_3'");
    View view;
    // The view is fetched once and used twice: it is cast into tv_submit and also given a click
    // listener. The description string mentions both uses for the error message.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onSubmit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls onSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.iv_step_1 = null;
    target.iv_step_2 = null;
    target.iv_step_3 = null;
    target.iv_dot_1 = null;
    target.iv_dot_2 = null;
    target.tv_step_1 = null;
    target.tv_step_2 = null;
    target.tv_step_3 = null;
    // The click listener set in bind stays on the view; only the field reference is cleared.
    target.tv_submit = null;
  }
}
