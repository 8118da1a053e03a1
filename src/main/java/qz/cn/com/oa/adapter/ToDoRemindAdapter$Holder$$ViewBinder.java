package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ToDoRemindAdapter$Holder$$ViewBinder<T extends ToDoRemindAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    // The holder takes its left menu width from btn_delete and uses rlayout_child as its content
    // view, so the swipe code depends on both of these views being found here.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete'");
    target.btn_delete = finder.castView(view, R.id.btn_delete, "field 'btn_delete'");
    view = finder.findRequiredView(source, R.id.rlayout_child, "field 'rlayout_child'");
    target.rlayout_child = finder.castView(view, R.id.rlayout_child, "field 'rlayout_child'");
    view = finder.findRequiredView(source, R.id.llayout_hidden, "field 'llayout_hidden'");
    target.llayout_hidden = finder.castView(view, R.id.llayout_hidden, "field 'llayout_hidden'");
  }

  @Override
  public void unbind(T target) {
    target.iv_icon = null;
    target.tv_title = null;
    target.tv_type = null;
    target.tv_time = null;
    target.btn_delete = null;
    target.rlayout_child = null;
    target.llayout_hidden = null;
  }
}
