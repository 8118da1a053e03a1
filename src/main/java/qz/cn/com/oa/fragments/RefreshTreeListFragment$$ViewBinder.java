/*
 * Connects RefreshTreeListFragment's refreshRv and lLayoutContent fields to the inflated layout.
 * bind finds each required id in source and casts it into the field, and unbind nulls both. The
 * layout from getLayoutId must contain both ids, or binding fails.
 */
package qz.cn.com.oa.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

public class RefreshTreeListFragment$$ViewBinder<T extends RefreshTreeListFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshRv, "field 'refreshRv'");
    target.refreshRv = finder.castView(view, R.id.refreshRv, "field 'refreshRv'");
    view = finder.findRequiredView(source, R.id.lLayoutContent, "field 'lLayoutContent'");
    target.lLayoutContent = finder.castView(view, R.id.lLayoutContent, "field 'lLayoutContent'");
  }

  @Override public void unbind(T target) {
    target.refreshRv = null;
    target.lLayoutContent = null;
  }
}
