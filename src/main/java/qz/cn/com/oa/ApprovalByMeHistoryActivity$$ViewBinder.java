/*
 * Binds ApprovalByMeHistoryActivity's single pull-to-refresh list field: bind finds the required
 * view by id and casts it into the target field, and unbind sets that field back to null.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class ApprovalByMeHistoryActivity$$ViewBinder<T extends qz.cn.com.oa.ApprovalByMeHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.refreshRecyclerView = null;
  }
}
