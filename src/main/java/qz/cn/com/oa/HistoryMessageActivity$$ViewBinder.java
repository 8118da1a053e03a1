/*
 * Fills the seven view fields of HistoryMessageActivity from its inflated layout by resource id,
 * and clears them again on unbind. ButterKnife.bind on the activity drives bind, and because the
 * fields are assigned directly here, the activity must keep them non-private.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

public class HistoryMessageActivity$$ViewBinder<T extends qz.cn.com.oa.HistoryMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup: each view is found as required, then cast
    // to the field's declared type, and the quoted field description goes into the error if the id
    // is missing or the type is wrong.
    View view;
    view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = (PullToRefreshRecyclerView) finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_step_first, "field 'iv_step_first'");
    target.iv_step_first = (ImageView) finder.castView(view, R.id.iv_step_first, "field 'iv_step_first'");
    view = finder.findRequiredView(source, R.id.iv_step_previous, "field 'iv_step_previous'");
    target.iv_step_previous = (ImageView) finder.castView(view, R.id.iv_step_previous, "field 'iv_step_previous'");
    view = finder.findRequiredView(source, R.id.iv_step_next, "field 'iv_step_next'");
    target.iv_step_next = (ImageView) finder.castView(view, R.id.iv_step_next, "field 'iv_step_next'");
    view = finder.findRequiredView(source, R.id.iv_step_last, "field 'iv_step_last'");
    target.iv_step_last = (ImageView) finder.castView(view, R.id.iv_step_last, "field 'iv_step_last'");
    view = finder.findRequiredView(source, R.id.tv_curpage, "field 'tv_curpage'");
    target.tv_curpage = (TextView) finder.castView(view, R.id.tv_curpage, "field 'tv_curpage'");
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = (HeadView) finder.castView(view, R.id.hv_head, "field 'hv_head'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the view references, so any later use of them in the activity
    // throws a NullPointerException.
    target.refreshRecyclerView = null;
    target.iv_step_first = null;
    target.iv_step_previous = null;
    target.iv_step_next = null;
    target.iv_step_last = null;
    target.tv_curpage = null;
    target.hv_head = null;
  }
}
