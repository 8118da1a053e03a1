/*
 * Binds the single header view of SelectUserDepartmentActivity, requiring the hv_head id, and
 * nulls it on unbind.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class SelectUserDepartmentActivity$$ViewBinder<T extends SelectUserDepartmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
  }

  @Override public void unbind(T target) {
    target.hv_head = null;
  }
}
