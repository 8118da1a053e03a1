package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the header and content container required by BaseFragmentActivity.
 */
public class BaseFragmentActivity$$ViewBinder<T extends BaseFragmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.lLayoutContent, "field 'lLayoutContent'");
    target.lLayoutContent = finder.castView(view, R.id.lLayoutContent, "field 'lLayoutContent'");
  }

  /**
   * Clears the bound view references.
   */
  @Override public void unbind(T target) {
    target.hv_head = null;
    target.lLayoutContent = null;
  }
}
