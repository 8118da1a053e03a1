/*
 * Connects RefreshUpDownListFragment's lLayoutContent and refreshRecyclerView fields to the
 * inflated layout. bind finds each required id in source and casts it into the field, and unbind
 * nulls both. layout_refresh_recyclerview_both must contain both ids, or binding fails.
 */
package qz.cn.com.oa.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

public class RefreshUpDownListFragment$$ViewBinder<T extends RefreshUpDownListFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lLayoutContent, "field 'lLayoutContent'");
    target.lLayoutContent = finder.castView(view, R.id.lLayoutContent, "field 'lLayoutContent'");
    view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.lLayoutContent = null;
    target.refreshRecyclerView = null;
  }
}
