/*
 * Connects the announcement search screen's search box, result list and empty-state view fields to
 * their layout views. bind looks up and casts each required view by id onto the target. unbind
 * nulls all three fields so the activity no longer holds them after teardown.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class AnnounceSearchResultActivity$$ViewBinder<T extends AnnounceSearchResultActivity> implements ButterKnife.ViewBinder<T> {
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
