/*
 * Binds SignSummaryActivity's nine view fields by looking each id up in the source and casting the
 * view to the field's declared type. They include the header, the attendance count texts, the
 * filter and search buttons with their bottom bar, and the pull-to-refresh list. unbind nulls the
 * same fields once the activity no longer needs its views.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

public class SignSummaryActivity$$ViewBinder<T extends SignSummaryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails on a missing id and names the field in its message, so the layout must
   * contain all nine ids with compatible view types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = (HeadView) finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = (View) finder.findRequiredView(source, R.id.tv_normal_rate, "field 'tv_normal_rate'");
    target.tv_normal_rate = (TextView) finder.castView(view, R.id.tv_normal_rate, "field 'tv_normal_rate'");
    view = (View) finder.findRequiredView(source, R.id.tv_late, "field 'tv_late'");
    target.tv_late = (TextView) finder.castView(view, R.id.tv_late, "field 'tv_late'");
    view = (View) finder.findRequiredView(source, R.id.tv_lack, "field 'tv_lack'");
    target.tv_lack = (TextView) finder.castView(view, R.id.tv_lack, "field 'tv_lack'");
    view = (View) finder.findRequiredView(source, R.id.tv_ask_for_leave, "field 'tv_ask_for_leave'");
    target.tv_ask_for_leave = (TextView) finder.castView(view, R.id.tv_ask_for_leave, "field 'tv_ask_for_leave'");
    view = (View) finder.findRequiredView(source, R.id.tv_filter, "field 'tv_filter'");
    target.tv_filter = (TextView) finder.castView(view, R.id.tv_filter, "field 'tv_filter'");
    view = (View) finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = (TextView) finder.castView(view, R.id.tv_search, "field 'tv_search'");
    view = (View) finder.findRequiredView(source, R.id.llayout_bottom, "field 'llayout_bottom'");
    target.llayout_bottom = (LinearLayout) finder.castView(view, R.id.llayout_bottom, "field 'llayout_bottom'");
    // The field holds the pull-to-refresh wrapper; the activity reaches the inner RecyclerView
    // through getRefreshableView.
    view = (View) finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = (PullToRefreshRecyclerView) finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
  }

  /**
   * No listeners were set in bind, so clearing the fields is all unbind has to do.
   */
  @Override public void unbind(T target) {
    target.hv_head = null;
    target.tv_normal_rate = null;
    target.tv_late = null;
    target.tv_lack = null;
    target.tv_ask_for_leave = null;
    target.tv_filter = null;
    target.tv_search = null;
    target.llayout_bottom = null;
    target.refreshRecyclerView = null;
  }
}
