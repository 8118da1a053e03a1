/*
 * Wires ApprovalByMeActivity's header and pull-to-refresh list fields: bind looks up each required
 * view by its id in the source and casts it into the matching field on the target, and unbind
 * clears both fields back to null.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class ApprovalByMeActivity$$ViewBinder<T extends qz.cn.com.oa.ApprovalByMeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.hv_head = null;
    target.refreshRecyclerView = null;
  }
}
