/*
 * Binds SignResultActivity's four view fields by id and attaches a debouncing click listener to
 * the content layout that calls the activity's back method, so a burst of quick taps triggers it
 * once. unbind clears the fields but leaves that listener on the view.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SignResultActivity$$ViewBinder<T extends SignResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method because a missing rlLayoutContent breaks
    // both bindings.
    view = (View) finder.findRequiredView(source, R.id.rlLayoutContent, "field 'rlLayoutContent' and method 'back'");
    target.rlLayoutContent = (RelativeLayout) finder.castView(view, R.id.rlLayoutContent, "field 'rlLayoutContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = (View) finder.findRequiredView(source, R.id.tv_result, "field 'tv_result'");
    target.tv_result = (TextView) finder.castView(view, R.id.tv_result, "field 'tv_result'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (TextView) finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  @Override public void unbind(T target) {
    target.rlLayoutContent = null;
    target.iv_icon = null;
    target.tv_result = null;
    target.tv_time = null;
  }
}
