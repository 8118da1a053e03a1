/*
 * Binds the eight views that SelectSchedulsActivity reads into its fields, and clears them again
 * on unbind.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class SelectSchedulsActivity$$ViewBinder<T extends SelectSchedulsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first requires the view and then casts it to the field's declared type. The
   * string names the field for the finder's error, so a layout that lacks an id, or has a view of
   * another type, fails during binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.tv_scheme_alert, "field 'tv_scheme_alert'");
    target.tv_scheme_alert = finder.castView(view, R.id.tv_scheme_alert, "field 'tv_scheme_alert'");
    view = finder.findRequiredView(source, R.id.tv_moring, "field 'tv_moring'");
    target.tv_moring = finder.castView(view, R.id.tv_moring, "field 'tv_moring'");
    view = finder.findRequiredView(source, R.id.tv_afternoon, "field 'tv_afternoon'");
    target.tv_afternoon = finder.castView(view, R.id.tv_afternoon, "field 'tv_afternoon'");
    view = finder.findRequiredView(source, R.id.tv_night, "field 'tv_night'");
    target.tv_night = finder.castView(view, R.id.tv_night, "field 'tv_night'");
    // The layout id llayout_center fills the field llayout_center_content, and the description
    // string names the field rather than the id.
    view = finder.findRequiredView(source, R.id.llayout_center, "field 'llayout_center_content'");
    target.llayout_center_content = finder.castView(view, R.id.llayout_center, "field 'llayout_center_content'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
  }

  /**
   * Nulls exactly the fields that bind set, so the target holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.hv_head = null;
    target.recycler_view = null;
    target.tv_scheme_alert = null;
    target.tv_moring = null;
    target.tv_afternoon = null;
    target.tv_night = null;
    target.llayout_center_content = null;
    target.empty_view = null;
  }
}
