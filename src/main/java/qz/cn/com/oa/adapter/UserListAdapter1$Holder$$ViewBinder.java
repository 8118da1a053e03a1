/*
 * Connects the six view fields of UserListAdapter1.Holder to the views in an item row and clears
 * them again. bind looks up each id under source with findRequiredView, which fails naming the
 * quoted field when the view is absent, then casts the view into the matching field. unbind sets
 * every field to null so the holder stops referencing the views.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class UserListAdapter1$Holder$$ViewBinder<T extends UserListAdapter1.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'tv_place'");
    target.tv_place = finder.castView(view, R.id.tv_place, "field 'tv_place'");
    view = finder.findRequiredView(source, R.id.iv_cb, "field 'iv_cb'");
    target.iv_cb = finder.castView(view, R.id.iv_cb, "field 'iv_cb'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
  }

  @Override
  public void unbind(T target) {
    // Each field assigned in bind is cleared here, one per field.
    target.tv_title = null;
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_place = null;
    target.iv_cb = null;
    target.iv_arrow = null;
  }
}
