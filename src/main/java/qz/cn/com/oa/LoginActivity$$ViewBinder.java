/*
 * Binds the ten login-screen views to their fields on a LoginActivity and clears them again. bind
 * looks up each view by id in the source, casts it to the field's declared type and assigns it.
 * unbind nulls the same fields, so bind has to run first for the fields to be usable, and unbind
 * undoes it.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends qz.cn.com.oa.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the layout, and the quoted text names the field
    // in that error, so each layout used with this binder must contain all ten ids.
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhoneView'");
    target.mPhoneView = finder.castView(view, R.id.phone, "field 'mPhoneView'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.password, "field 'mPasswordView'");
    view = finder.findRequiredView(source, R.id.tv_qiye, "field 'tv_qiye'");
    target.tv_qiye = finder.castView(view, R.id.tv_qiye, "field 'tv_qiye'");
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view = finder.findRequiredView(source, R.id.register, "field 'register'");
    target.register = finder.castView(view, R.id.register, "field 'register'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'");
    target.tv_more = finder.castView(view, R.id.tv_more, "field 'tv_more'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.password_forget, "field 'password_forget'");
    target.password_forget = finder.castView(view, R.id.password_forget, "field 'password_forget'");
  }

  /**
   * Nulls exactly the fields bind assigned, so the activity no longer holds its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mPhoneView = null;
    target.mPasswordView = null;
    target.tv_qiye = null;
    target.login = null;
    target.register = null;
    target.tv_more = null;
    target.iv_logo = null;
    target.iv_arrow = null;
    target.tv_name = null;
    target.password_forget = null;
  }
}
