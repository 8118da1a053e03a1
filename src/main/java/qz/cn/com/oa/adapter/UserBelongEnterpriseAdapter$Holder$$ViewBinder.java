/*
 * Binds the four views of an enterprise row (head icon, name, id text and user name) to
 * UserBelongEnterpriseAdapter.Holder. Each id is required: the ButterKnife finder fails when a
 * view is missing, and the view is then cast to its field's type.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class UserBelongEnterpriseAdapter$Holder$$ViewBinder<T extends UserBelongEnterpriseAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
    target.iv_head_icon = finder.castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tvId, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tvId, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
  }

  /**
   * Nulls the same four fields that bind set, so the holder drops its view references.
   */
  @Override public void unbind(T target) {
    target.iv_head_icon = null;
    target.tv_name = null;
    target.tvId = null;
    target.tvUserName = null;
  }
}
