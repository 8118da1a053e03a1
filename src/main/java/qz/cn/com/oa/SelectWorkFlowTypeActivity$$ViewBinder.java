/*
 * Looks up the pull-to-refresh list view by its required ID, casts it into the activity's
 * recycler_view field on bind, and clears that field on unbind.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class SelectWorkFlowTypeActivity$$ViewBinder<T extends SelectWorkFlowTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.refreshRecyclerView, "field 'recycler_view'");
  }

  @Override public void unbind(T target) {
    target.recycler_view = null;
  }
}
