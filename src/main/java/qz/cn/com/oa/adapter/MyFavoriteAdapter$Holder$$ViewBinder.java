/*
 * Fills the five view fields shared by every favorite row: icon, name, time, content container and
 * tag flow layout. It clears them again on unbind. The audio and topic binders extend this one and
 * call it before handling their own fields.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class MyFavoriteAdapter$Holder$$ViewBinder<T extends MyFavoriteAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each id must exist in the favorite row layout, or the required lookup fails with the field
    // named in its message.
    target.ivIcon = finder.castView((View) finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'"), R.id.ivIcon, "field 'ivIcon'");
    target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
    target.lLayoutChild = finder.castView((View) finder.findRequiredView(source, R.id.lLayoutChild, "field 'lLayoutChild'"), R.id.lLayoutChild, "field 'lLayoutChild'");
    target.fLayoutTag = finder.castView((View) finder.findRequiredView(source, R.id.fLayoutTag, "field 'fLayoutTag'"), R.id.fLayoutTag, "field 'fLayoutTag'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvName = null;
    target.tvTime = null;
    target.lLayoutChild = null;
    target.fLayoutTag = null;
  }
}
