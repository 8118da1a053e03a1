/*
 * Binds hv_head and tv_sure of SelectUserAndSearchBasseActivity from the layout, requiring both
 * ids and casting each view to its field type, and nulls both on unbind.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class SelectUserAndSearchBasseActivity$$ViewBinder<T extends SelectUserAndSearchBasseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
  }

  @Override public void unbind(T target) {
    target.hv_head = null;
    target.tv_sure = null;
  }
}
