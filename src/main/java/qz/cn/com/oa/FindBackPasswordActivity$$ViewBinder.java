/*
 * Wires the password-reset screen's views to its fields. bind looks up each view by id in the
 * source, casts it to the field's type and stores it on the target, then hooks the submit button
 * to register(). unbind clears the fields again.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FindBackPasswordActivity$$ViewBinder<T extends FindBackPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted description in its message, if the layout lacks this
    // id, so every id used here must exist in the layout the target inflates.
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_password_sure, "field 'et_password_sure'");
    target.et_password_sure = finder.castView(view, R.id.et_password_sure, "field 'et_password_sure'");
    view = finder.findRequiredView(source, R.id.et_yanzhengma, "field 'et_yanzhengma'");
    target.et_yanzhengma = finder.castView(view, R.id.et_yanzhengma, "field 'et_yanzhengma'");
    view = finder.findRequiredView(source, R.id.tv_yanzhengma, "field 'tv_yanzhengma'");
    target.tv_yanzhengma = finder.castView(view, R.id.tv_yanzhengma, "field 'tv_yanzhengma'");
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'register'");
    // The debouncing listener swallows rapid repeat taps, so a quick burst of taps on submit
    // reaches register() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the submit button keeps its click listener.
    target.tv_phone = null;
    target.et_password = null;
    target.et_password_sure = null;
    target.et_yanzhengma = null;
    target.tv_yanzhengma = null;
  }
}
