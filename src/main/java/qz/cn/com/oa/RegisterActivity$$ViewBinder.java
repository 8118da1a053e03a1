/*
 * Connects the register screen's views and its register button to a RegisterActivity through
 * ButterKnife's Finder. bind looks up each view in source by its resource id, casts it to the
 * target field's type and stores it. It then wraps the button's click in a debouncing listener
 * that calls target.register(). unbind clears the same eight view fields so the activity no longer
 * holds them. bind must run after the layout is inflated, because every lookup is required and a
 * missing id fails.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each result is stored before the next lookup
    // overwrites it.
    View view;
    // The description string is what the Finder reports in its error when the id is absent from
    // source.
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_password_sure, "field 'et_password_sure'");
    target.et_password_sure = finder.castView(view, R.id.et_password_sure, "field 'et_password_sure'");
    view = finder.findRequiredView(source, R.id.et_realname, "field 'et_realname'");
    target.et_realname = finder.castView(view, R.id.et_realname, "field 'et_realname'");
    view = finder.findRequiredView(source, R.id.et_yanzhengma, "field 'et_yanzhengma'");
    target.et_yanzhengma = finder.castView(view, R.id.et_yanzhengma, "field 'et_yanzhengma'");
    view = finder.findRequiredView(source, R.id.tv_yanzhengma, "field 'tv_yanzhengma'");
    target.tv_yanzhengma = finder.castView(view, R.id.tv_yanzhengma, "field 'tv_yanzhengma'");
    view = finder.findRequiredView(source, R.id.cb_is_agree, "field 'cb_is_agree'");
    target.cb_is_agree = finder.castView(view, R.id.cb_is_agree, "field 'cb_is_agree'");
    view = finder.findRequiredView(source, R.id.tv_protocol, "field 'tv_protocol'");
    target.tv_protocol = finder.castView(view, R.id.tv_protocol, "field 'tv_protocol'");
    view = finder.findRequiredView(source, R.id.register, "method 'register'");
    // ButterKnife's debouncing listener ignores taps that arrive together, so a quick double tap
    // produces one register() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listener set on the register button
    // stays attached.
    target.tv_phone = null;
    target.et_password = null;
    target.et_password_sure = null;
    target.et_realname = null;
    target.et_yanzhengma = null;
    target.tv_yanzhengma = null;
    target.cb_is_agree = null;
    target.tv_protocol = null;
  }
}
