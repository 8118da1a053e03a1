/*
 * Binds the one image view used by the add and delete tiles of TopicGroupAllUserAdapter to
 * HolderOther.iv_icon, fails if that id is absent, and nulls the field on unbind.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class TopicGroupAllUserAdapter$HolderOther$$ViewBinder<T extends TopicGroupAllUserAdapter.HolderOther> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
  }

  @Override
  public void unbind(T target) {
    target.iv_icon = null;
  }
}
