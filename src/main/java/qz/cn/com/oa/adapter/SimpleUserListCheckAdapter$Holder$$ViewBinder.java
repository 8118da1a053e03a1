/*
 * Looks up the four row views of SimpleUserListCheckAdapter.Holder in the source view by id, casts
 * each to its field's type and assigns it to the holder, then clears those fields again in unbind.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class SimpleUserListCheckAdapter$Holder$$ViewBinder<T extends SimpleUserListCheckAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so a row
    // layout lacking any of these ids breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'tv_place'");
    target.tv_place = finder.castView(view, R.id.tv_place, "field 'tv_place'");
    view = finder.findRequiredView(source, R.id.iv_cb, "field 'iv_cb'");
    target.iv_cb = finder.castView(view, R.id.iv_cb, "field 'iv_cb'");
  }

  @Override
  public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_place = null;
    target.iv_cb = null;
  }
}
