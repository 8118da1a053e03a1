package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds hv_head, et_text and tv_submit of an EditAreaActivity to their layout views by id and
 * type, requiring each to exist. unbind sets all three back to null. No click handlers are
 * attached here.
 */
public class EditAreaActivity$$ViewBinder<T extends EditAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.et_text, "field 'et_text'");
    target.et_text = finder.castView(view, R.id.et_text, "field 'et_text'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
  }

  @Override public void unbind(T target) {
    target.hv_head = null;
    target.et_text = null;
    target.tv_submit = null;
  }
}
