/*
 * ButterKnife binder for WithHeadFragmentActivity. bind finds the header view and the fragment
 * container by id and casts them into the target's fields; unbind sets both fields back to null.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class WithHeadFragmentActivity$$ViewBinder<T extends WithHeadFragmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the field name in its message.
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.llayout_fragment_content, "field 'llayout_fragment_content'");
    target.llayout_fragment_content = finder.castView(view, R.id.llayout_fragment_content, "field 'llayout_fragment_content'");
  }

  @Override public void unbind(T target) {
    target.hv_head = null;
    target.llayout_fragment_content = null;
  }
}
