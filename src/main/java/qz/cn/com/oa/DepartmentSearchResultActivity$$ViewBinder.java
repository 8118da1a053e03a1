/*
 * Binds searchView and recycler_view of a DepartmentSearchResultActivity to their views by id,
 * failing when either is missing from the layout. unbind clears both fields.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class DepartmentSearchResultActivity$$ViewBinder<T extends DepartmentSearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
  }

  @Override public void unbind(T target) {
    target.searchView = null;
    target.recycler_view = null;
  }
}
