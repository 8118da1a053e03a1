/*
 * Connects SearchMessageHistoryActivity's six layout views to its fields: bind finds each required
 * view by id in the source, fails with an exception naming the field if the view is absent, and
 * casts it to the field's type. unbind sets the same six fields back to null so the activity no
 * longer holds its views once unbound.
 */
package qz.cn.com.oa;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SearchView;

public class SearchMessageHistoryActivity$$ViewBinder<T extends SearchMessageHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.rvHistory, "field 'rvHistory'");
    target.rvHistory = finder.castView(view, R.id.rvHistory, "field 'rvHistory'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear'");
    target.iv_clear = finder.castView(view, R.id.iv_clear, "field 'iv_clear'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
    view = finder.findRequiredView(source, R.id.iv_alert, "field 'iv_alert'");
    target.iv_alert = finder.castView(view, R.id.iv_alert, "field 'iv_alert'");
  }

  /**
   * This must clear exactly the fields that bind sets, so any field added to bind needs a matching
   * null here.
   */
  @Override
  public void unbind(T target) {
    target.searchView = null;
    target.recycler_view = null;
    target.rvHistory = null;
    target.iv_clear = null;
    target.empty_view = null;
    target.iv_alert = null;
  }
}
