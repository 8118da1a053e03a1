/*
 * Binds and releases the five view fields of ApplyJoinCompanyAgreeActivity. bind looks up each
 * required view in the source by its resource id and casts it into the matching field, and unbind
 * sets the same fields back to null. Each @Bind field in the activity needs a matching pair of
 * lines here and a matching null assignment in unbind.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class ApplyJoinCompanyAgreeActivity$$ViewBinder<T extends ApplyJoinCompanyAgreeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field description is what findRequiredView and castView report when a view is
   * absent or has the wrong type, so it should match the field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etIdcard, "field 'etIdcard'");
    target.etIdcard = finder.castView(view, R.id.etIdcard, "field 'etIdcard'");
    view = finder.findRequiredView(source, R.id.etReason, "field 'etReason'");
    target.etReason = finder.castView(view, R.id.etReason, "field 'etReason'");
    view = finder.findRequiredView(source, R.id.tvDepart, "field 'tvDepart'");
    target.tvDepart = finder.castView(view, R.id.tvDepart, "field 'tvDepart'");
    view = finder.findRequiredView(source, R.id.tvPlace, "field 'tvPlace'");
    target.tvPlace = finder.castView(view, R.id.tvPlace, "field 'tvPlace'");
    view = finder.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tvSubmit, "field 'tvSubmit'");
  }

  /**
   * Clears every field that bind sets, so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.etIdcard = null;
    target.etReason = null;
    target.tvDepart = null;
    target.tvPlace = null;
    target.tvSubmit = null;
  }
}
