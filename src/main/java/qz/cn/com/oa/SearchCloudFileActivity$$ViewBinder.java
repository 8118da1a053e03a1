/*
 * Connects the cloud-file search screen's search box, result list and empty-state view to a
 * SearchCloudFileActivity by id through ButterKnife's Finder, and fails on any missing id. unbind
 * clears those three fields.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class SearchCloudFileActivity$$ViewBinder<T extends SearchCloudFileActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here.
    target.searchView = null;
    target.recycler_view = null;
    target.empty_view = null;
  }
}
