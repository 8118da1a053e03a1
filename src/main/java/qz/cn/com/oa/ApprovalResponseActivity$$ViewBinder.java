package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds the header and input fields and wires tv_submit to submit().
 */
public class ApprovalResponseActivity$$ViewBinder<T extends ApprovalResponseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    // tv_submit has no field of its own; it only gets the click handler.
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'submit'");
    // The debouncing listener keeps a quick double tap from calling submit twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.submit();
        }
      });
  }

  @Override public void unbind(T target) {
    target.hv_head = null;
    target.et_content = null;
  }
}
