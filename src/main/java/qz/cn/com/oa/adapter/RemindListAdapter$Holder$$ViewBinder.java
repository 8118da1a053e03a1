/*
 * Connects the avatar ImageView and the name and job TextViews of a RemindListAdapter.Holder to
 * the row views with the same ids, throwing through findRequiredView if an id is absent; unbind
 * nulls all three fields.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class RemindListAdapter$Holder$$ViewBinder<T extends RemindListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tv_job'");
    target.tv_job = finder.castView(view, R.id.tv_job, "field 'tv_job'");
  }

  /**
   * Releases the three view references held by the holder.
   */
  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_job = null;
  }
}
