/*
 * Binds the eleven views of an attendance summary row into SignSummaryAdapter.Holder: the avatar,
 * the name and job lines, five count labels, the ring chart, the join-time note and the
 * attendance-rate label. bind looks each view up by id and casts it to the field's type; unbind
 * clears every field.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class SignSummaryAdapter$Holder$$ViewBinder<T extends SignSummaryAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails binding if the inflated layout lacks that id, so
    // item_sign_summary must contain all eleven ids.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tv_job'");
    target.tv_job = finder.castView(view, R.id.tv_job, "field 'tv_job'");
    view = finder.findRequiredView(source, R.id.tv_normal, "field 'tv_normal'");
    target.tv_normal = finder.castView(view, R.id.tv_normal, "field 'tv_normal'");
    view = finder.findRequiredView(source, R.id.tv_ask_for_leave, "field 'tv_ask_for_leave'");
    target.tv_ask_for_leave = finder.castView(view, R.id.tv_ask_for_leave, "field 'tv_ask_for_leave'");
    view = finder.findRequiredView(source, R.id.tv_late, "field 'tv_late'");
    target.tv_late = finder.castView(view, R.id.tv_late, "field 'tv_late'");
    view = finder.findRequiredView(source, R.id.tv_leaveEarly, "field 'tv_leaveEarly'");
    target.tv_leaveEarly = finder.castView(view, R.id.tv_leaveEarly, "field 'tv_leaveEarly'");
    view = finder.findRequiredView(source, R.id.tv_lack, "field 'tv_lack'");
    target.tv_lack = finder.castView(view, R.id.tv_lack, "field 'tv_lack'");
    // The ring chart is cast to RingView, the component the adapter feeds with colours and angles.
    view = finder.findRequiredView(source, R.id.ringv, "field 'ringv'");
    target.ringv = finder.castView(view, R.id.ringv, "field 'ringv'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_normal_rate, "field 'tv_normal_rate'");
    target.tv_normal_rate = finder.castView(view, R.id.tv_normal_rate, "field 'tv_normal_rate'");
  }

  /**
   * Nulling each field drops the holder's references to the row's views until the next bind.
   */
  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_job = null;
    target.tv_normal = null;
    target.tv_ask_for_leave = null;
    target.tv_late = null;
    target.tv_leaveEarly = null;
    target.tv_lack = null;
    target.ringv = null;
    target.tv_time = null;
    target.tv_normal_rate = null;
  }
}
