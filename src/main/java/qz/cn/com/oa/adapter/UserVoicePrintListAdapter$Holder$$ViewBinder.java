/*
 * Connects the four view fields of UserVoicePrintListAdapter.Holder to the row's views by id,
 * failing with the quoted field name when a view is missing. unbind sets each field back to null
 * so the holder drops the views.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class UserVoicePrintListAdapter$Holder$$ViewBinder<T extends UserVoicePrintListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'tv_place'");
    target.tv_place = finder.castView(view, R.id.tv_place, "field 'tv_place'");
    // tv_register is the one view the adapter makes clickable.
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
  }

  @Override
  public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_place = null;
    target.tv_register = null;
  }
}
