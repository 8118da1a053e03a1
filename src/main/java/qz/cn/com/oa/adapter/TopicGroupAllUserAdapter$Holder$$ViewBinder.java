/*
 * Assigns the avatar, name and job views of a TopicGroupAllUserAdapter member row to Holder's
 * fields by id. Each lookup is required and is cast to the field's type, and unbind nulls the
 * fields again.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class TopicGroupAllUserAdapter$Holder$$ViewBinder<T extends TopicGroupAllUserAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // tv_job receives the combined department and position text.
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tv_job'");
    target.tv_job = finder.castView(view, R.id.tv_job, "field 'tv_job'");
  }

  @Override
  public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_job = null;
  }
}
