/*
 * Connects the icon, name, type, time and status views of an ApprovalByMeHistoryAdapter row to the
 * holder's fields, and nulls them on unbind.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ApprovalByMeHistoryAdapter$Holder$$ViewBinder<T extends ApprovalByMeHistoryAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups throw when an id is absent from the item layout, and castView throws when a
    // view is not the declared field type, for example if tv_status were not a TextView.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
  }

  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_type = null;
    target.tv_time = null;
    target.tv_status = null;
  }
}
