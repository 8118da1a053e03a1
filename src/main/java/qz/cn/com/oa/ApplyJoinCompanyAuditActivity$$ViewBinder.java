/*
 * Binds and releases the view fields of ApplyJoinCompanyAuditActivity: four IconTitleSubtitleView
 * rows and the bottom button bar bbv. bind finds each required view in the source by id and casts
 * it into the matching field, and unbind sets the same five fields back to null. Adding a @Bind
 * field to the activity means adding it in both methods.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class ApplyJoinCompanyAuditActivity$$ViewBinder<T extends ApplyJoinCompanyAuditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iconTitleSubtitle1, "field 'iconTitleSubtitle1'");
    target.iconTitleSubtitle1 = finder.castView(view, R.id.iconTitleSubtitle1, "field 'iconTitleSubtitle1'");
    view = finder.findRequiredView(source, R.id.iconTitleSubtitle2, "field 'iconTitleSubtitle2'");
    target.iconTitleSubtitle2 = finder.castView(view, R.id.iconTitleSubtitle2, "field 'iconTitleSubtitle2'");
    view = finder.findRequiredView(source, R.id.iconTitleSubtitle3, "field 'iconTitleSubtitle3'");
    target.iconTitleSubtitle3 = finder.castView(view, R.id.iconTitleSubtitle3, "field 'iconTitleSubtitle3'");
    view = finder.findRequiredView(source, R.id.iconTitleSubtitle4, "field 'iconTitleSubtitle4'");
    target.iconTitleSubtitle4 = finder.castView(view, R.id.iconTitleSubtitle4, "field 'iconTitleSubtitle4'");
    view = finder.findRequiredView(source, R.id.bbv, "field 'bbv'");
    target.bbv = finder.castView(view, R.id.bbv, "field 'bbv'");
  }

  /**
   * Releases every reference that bind assigned.
   */
  @Override public void unbind(T target) {
    target.iconTitleSubtitle1 = null;
    target.iconTitleSubtitle2 = null;
    target.iconTitleSubtitle3 = null;
    target.iconTitleSubtitle4 = null;
    target.bbv = null;
  }
}
