/*
 * Connects the avatar ImageView and the name and phone TextViews of a
 * PersonalContactAdapter.Holder to the views with the same ids in its row layout; bind throws
 * through findRequiredView if an id is absent, and unbind nulls all three fields.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class PersonalContactAdapter$Holder$$ViewBinder<T extends PersonalContactAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
  }

  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_phone = null;
  }
}
