/*
 * Copies the search box, pull-to-refresh list and header views of UserSearchResultActivity's
 * layout into its @Bind fields in bind, and sets those fields back to null in unbind.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.SearchView;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

public class UserSearchResultActivity$$ViewBinder<T extends UserSearchResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView locates each view by resource id, and its string names the field in the error
   * raised when the view is missing; castView then converts the view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.refreshRv, "field 'refreshRv'");
    target.refreshRv = finder.castView(view, R.id.refreshRv, "field 'refreshRv'");
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
  }

  @Override public void unbind(T target) {
    target.searchView = null;
    target.refreshRv = null;
    target.hv_head = null;
  }
}
