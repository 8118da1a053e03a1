/*
 * Binds the activity's annotated view fields to views in its inflated layout, and clears them
 * again on unbind. bind looks up each id through the ButterKnife Finder, then casts the view and
 * stores it on the target. unbind sets the same twelve fields back to null, so the activity stops
 * holding those views.
 */
package qz.cn.com.oa;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;

public class SelectAskForLeaveTimeActivity$$ViewBinder<T extends SelectAskForLeaveTimeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and then cast to the field's type. The quoted field name is
   * passed as the description, so a missing id or a view of the wrong type fails during binding
   * with that field named in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_day_count, "field 'tv_day_count'");
    target.tv_day_count = finder.castView(view, R.id.tv_day_count, "field 'tv_day_count'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.tv_scheme_alert, "field 'tv_scheme_alert'");
    target.tv_scheme_alert = finder.castView(view, R.id.tv_scheme_alert, "field 'tv_scheme_alert'");
    view = finder.findRequiredView(source, R.id.tv_moring, "field 'tv_moring'");
    target.tv_moring = finder.castView(view, R.id.tv_moring, "field 'tv_moring'");
    view = finder.findRequiredView(source, R.id.tv_afternoon, "field 'tv_afternoon'");
    target.tv_afternoon = finder.castView(view, R.id.tv_afternoon, "field 'tv_afternoon'");
    view = finder.findRequiredView(source, R.id.tv_night, "field 'tv_night'");
    target.tv_night = finder.castView(view, R.id.tv_night, "field 'tv_night'");
    // The layout id llayout_center is bound to the field llayout_center_content, so the id and the
    // field name differ here.
    view = finder.findRequiredView(source, R.id.llayout_center, "field 'llayout_center_content'");
    target.llayout_center_content = finder.castView(view, R.id.llayout_center, "field 'llayout_center_content'");
    view = finder.findRequiredView(source, R.id.rlayout_schema, "field 'rlayout_schema'");
    target.rlayout_schema = finder.castView(view, R.id.rlayout_schema, "field 'rlayout_schema'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
  }

  /**
   * This nulls the same fields that bind sets, one for one.
   */
  @Override public void unbind(T target) {
    target.hv_head = null;
    target.recycler_view = null;
    target.tv_start_time = null;
    target.tv_day_count = null;
    target.tv_end_time = null;
    target.tv_scheme_alert = null;
    target.tv_moring = null;
    target.tv_afternoon = null;
    target.tv_night = null;
    target.llayout_center_content = null;
    target.rlayout_schema = null;
    target.empty_view = null;
  }
}
