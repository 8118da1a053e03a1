/*
 * Finds the search box, the list and the empty-state view by id in the source and assigns them,
 * cast to each field's type, to the target; findRequiredView fails if any id is missing. unbind
 * sets the same three fields to null.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class SearchTopicActivity$$ViewBinder<T extends SearchTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
  }

  @Override public void unbind(T target) {
    target.searchView = null;
    target.recycler_view = null;
    target.empty_view = null;
  }
}
