/*
 * Wires the six views that the settings screen marks with @Bind: each required ID is looked up and
 * cast into its matching field, and all six fields are set to null again on unbind.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an ID is missing from the
   * layout, so the layout and these fields must stay in step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.tv_about, "field 'tv_about'");
    target.tv_about = finder.castView(view, R.id.tv_about, "field 'tv_about'");
    view = finder.findRequiredView(source, R.id.tvClearCache, "field 'tvClearCache'");
    target.tvClearCache = finder.castView(view, R.id.tvClearCache, "field 'tvClearCache'");
    view = finder.findRequiredView(source, R.id.tv_change_pwd, "field 'tv_change_pwd'");
    target.tv_change_pwd = finder.castView(view, R.id.tv_change_pwd, "field 'tv_change_pwd'");
    view = finder.findRequiredView(source, R.id.switchRemind, "field 'switchRemind'");
    target.switchRemind = finder.castView(view, R.id.switchRemind, "field 'switchRemind'");
    view = finder.findRequiredView(source, R.id.swtichFinger, "field 'swtichFinger'");
    target.swtichFinger = finder.castView(view, R.id.swtichFinger, "field 'swtichFinger'");
  }

  /**
   * Dropping every field reference lets the views be collected after unbinding.
   */
  @Override public void unbind(T target) {
    target.hv_head = null;
    target.tv_about = null;
    target.tvClearCache = null;
    target.tv_change_pwd = null;
    target.switchRemind = null;
    target.swtichFinger = null;
  }
}
