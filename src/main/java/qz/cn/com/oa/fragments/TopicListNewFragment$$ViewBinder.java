/*
 * ButterKnife binder for TopicListNewFragment: bind finds the required refreshRecyclerView view in
 * source and stores it, cast to PullToRefreshRecyclerView, in the fragment's field. unbind sets
 * that field back to null so the fragment no longer holds the view.
 */
package qz.cn.com.oa.fragments;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

public class TopicListNewFragment$$ViewBinder<T extends qz.cn.com.oa.fragments.TopicListNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = (PullToRefreshRecyclerView) finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.refreshRecyclerView = null;
  }
}
