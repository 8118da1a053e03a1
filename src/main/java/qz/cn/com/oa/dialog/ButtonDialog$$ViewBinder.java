/*
 * Binds ButtonDialog's confirm button, message text, cancel button and centre container for
 * ButterKnife. It also gives the cancel button a debounced click listener that calls the target's
 * cancle, which closes the dialog. The confirm button gets no listener here. unbind clears all
 * four fields but leaves the cancel listener on its view.
 */
package qz.cn.com.oa.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.R;

public class ButtonDialog$$ViewBinder<T extends ButtonDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tvSure = finder.castView((View) finder.findRequiredView(source, R.id.tvSure, "field 'tvSure'"), R.id.tvSure, "field 'tvSure'");
    target.tv_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tvCancle, "field 'tvCancle' and method 'cancle'");
    target.tvCancle = finder.castView(view, R.id.tvCancle, "field 'tvCancle'");
    // This is the only listener bind installs. A later setOnClickListener call on the same view
    // replaces it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancle();
      }
    });
    target.rlayout_center_content = finder.castView((View) finder.findRequiredView(source, R.id.rlayout_center_content, "field 'rlayout_center_content'"), R.id.rlayout_center_content, "field 'rlayout_center_content'");
  }

  @Override
  public void unbind(T target) {
    target.tvSure = null;
    target.tv_content = null;
    target.tvCancle = null;
    target.rlayout_center_content = null;
  }
}
