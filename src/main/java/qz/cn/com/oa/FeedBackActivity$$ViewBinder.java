/*
 * Generated binder for FeedBackActivity. It stores the header, input and submit views in the
 * activity's fields and attaches a debouncing click listener to the submit view that calls
 * submit(). A rapid second tap is therefore dropped instead of sending the feedback twice. unbind
 * clears the three fields.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.component.HeadView;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'submit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    // The listener goes on the same view that was stored in tv_submit, so that one view serves
    // both as the field and as the click target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
  }

  @Override public void unbind(T target) {
    target.hv_head = null;
    target.et_content = null;
    target.tv_submit = null;
  }
}
