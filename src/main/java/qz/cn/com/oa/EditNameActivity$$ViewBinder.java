/*
 * Binds EditNameActivity's views: bind looks up et_name, tv_action, tv_title and et_status by id
 * in source and casts each into its field. It also attaches click handlers that call onAction for
 * tv_action and onback for v_return, and unbind clears the four fields.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditNameActivity$$ViewBinder<T extends EditNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onAction'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    // DebouncingOnClickListener drops a repeat click that arrives right after one it handled, so a
    // quick double tap does not run onAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAction();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.et_status, "field 'et_status'");
    target.et_status = finder.castView(view, R.id.et_status, "field 'et_status'");
    // v_return gets a handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.v_return, "method 'onback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onback();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_name = null;
    target.tv_action = null;
    target.tv_title = null;
    target.et_status = null;
  }
}
