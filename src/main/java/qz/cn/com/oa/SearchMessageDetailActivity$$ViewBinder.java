/*
 * Wires SearchMessageDetailActivity's header text and pull-to-refresh list to its fields: bind
 * finds each required view by id in the source, fails with an exception naming the field if the
 * view is absent, and casts it into the target's field; unbind clears both fields so the activity
 * no longer holds its views.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

public class SearchMessageDetailActivity$$ViewBinder<T extends SearchMessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_letter, "field 'tv_letter'");
    target.tv_letter = finder.castView(view, R.id.tv_letter, "field 'tv_letter'");
    view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.tv_letter = null;
    target.refreshRecyclerView = null;
  }
}
