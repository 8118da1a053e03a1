/*
 * Binds and releases the five view fields of ApprovalActivity: the scheme grid recycler_view2, its
 * title tv_title2, and the three shortcut items itSponsor, itApproval and itRemind. bind finds
 * each required view in the source by id and casts it into its field, and unbind sets all five
 * back to null, so the two methods must list the same fields.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class ApprovalActivity$$ViewBinder<T extends ApprovalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view2, "field 'recycler_view2'");
    target.recycler_view2 = finder.castView(view, R.id.recycler_view2, "field 'recycler_view2'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
    target.tv_title2 = finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
    view = finder.findRequiredView(source, R.id.itSponsor, "field 'itSponsor'");
    target.itSponsor = finder.castView(view, R.id.itSponsor, "field 'itSponsor'");
    view = finder.findRequiredView(source, R.id.itApproval, "field 'itApproval'");
    target.itApproval = finder.castView(view, R.id.itApproval, "field 'itApproval'");
    view = finder.findRequiredView(source, R.id.itRemind, "field 'itRemind'");
    target.itRemind = finder.castView(view, R.id.itRemind, "field 'itRemind'");
  }

  @Override public void unbind(T target) {
    target.recycler_view2 = null;
    target.tv_title2 = null;
    target.itSponsor = null;
    target.itApproval = null;
    target.itRemind = null;
  }
}
