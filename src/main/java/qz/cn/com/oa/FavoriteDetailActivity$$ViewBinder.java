/*
 * Generated binder that wires the views of FavoriteDetailActivity. bind looks up each required
 * view by its id in the source, casts it to the type of the target field and stores it there.
 * unbind clears the same seven fields so the activity no longer holds the views. findRequiredView
 * throws if an id is absent from the inflated layout, so the layout must contain all seven views
 * before bind runs.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.FlowLayout;
import qz.cn.com.oa.component.HeadView;

public class FavoriteDetailActivity$$ViewBinder<T extends FavoriteDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted descriptions only appear in the error raised when a view is missing or has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.fLayoutTag, "field 'fLayoutTag'");
    target.fLayoutTag = finder.castView(view, R.id.fLayoutTag, "field 'fLayoutTag'");
    view = finder.findRequiredView(source, R.id.llLayoutContent, "field 'llLayoutContent'");
    target.llLayoutContent = finder.castView(view, R.id.llLayoutContent, "field 'llLayoutContent'");
    view = finder.findRequiredView(source, R.id.llayoutEdit, "field 'llayoutEdit'");
    target.llayoutEdit = finder.castView(view, R.id.llayoutEdit, "field 'llayoutEdit'");
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
  }

  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_time = null;
    target.fLayoutTag = null;
    target.llLayoutContent = null;
    target.llayoutEdit = null;
    target.hv_head = null;
  }
}
