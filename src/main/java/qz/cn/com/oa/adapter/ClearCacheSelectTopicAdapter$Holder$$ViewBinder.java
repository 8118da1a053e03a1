/*
 * Binds the four row views of ClearCacheSelectTopicAdapter.Holder by resource id: bind looks up
 * each view in source through the ButterKnife finder and casts it into the matching field, and
 * unbind sets every field back to null. Each lookup is required, so a layout missing one of these
 * ids makes binding fail, with the quoted field name in the message.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ClearCacheSelectTopicAdapter$Holder$$ViewBinder<T extends ClearCacheSelectTopicAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'");
    target.tvSubTitle = finder.castView(view, R.id.tvSubTitle, "field 'tvSubTitle'");
    view = finder.findRequiredView(source, R.id.ivCheckBox, "field 'ivCheckBox'");
    target.ivCheckBox = finder.castView(view, R.id.ivCheckBox, "field 'ivCheckBox'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.ivCheckBox = null;
  }
}
