/*
 * Binds the alert text and both buttons of a GPSNotOpenDialog from the source view and clears all
 * three on unbind. No click handlers are attached, so callers wire the buttons through
 * getCancelView and getSureView.
 */
package qz.cn.com.oa.dialog;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class GPSNotOpenDialog$$ViewBinder<T extends GPSNotOpenDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_alert, "field 'tv_alert'");
    target.tv_alert = finder.castView(view, R.id.tv_alert, "field 'tv_alert'");
    view = finder.findRequiredView(source, R.id.tvSure, "field 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tvSure, "field 'tvSure'");
    view = finder.findRequiredView(source, R.id.tvCancle, "field 'tvCancle'");
    target.tvCancle = finder.castView(view, R.id.tvCancle, "field 'tvCancle'");
  }

  @Override public void unbind(T target) {
    target.tv_alert = null;
    target.tvSure = null;
    target.tvCancle = null;
  }
}
