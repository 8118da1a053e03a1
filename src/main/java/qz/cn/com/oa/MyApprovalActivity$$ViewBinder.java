/*
 * Binds MyApprovalActivity's header view and pager to their layout ids. findRequiredView fails if
 * either view is absent. castView assigns each one to its field, and unbind clears both fields
 * again.
 */
package qz.cn.com.oa;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.HeadView;

public class MyApprovalActivity$$ViewBinder<T extends MyApprovalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
  }

  /**
   * Nulls both bound fields so the activity no longer holds these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.hv_head = null;
    target.view_pager = null;
  }
}
