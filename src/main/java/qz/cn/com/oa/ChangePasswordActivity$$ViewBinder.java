/*
 * Connects ChangePasswordActivity to its layout: bind looks up the three password inputs by id,
 * casts them into the activity's fields, and routes taps on the submit view to onSubmit; unbind
 * sets those fields back to null so the activity no longer holds the views.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_password_original, "field 'et_password_original'");
    target.et_password_original = finder.castView(view, R.id.et_password_original, "field 'et_password_original'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_password_sure, "field 'et_password_sure'");
    target.et_password_sure = finder.castView(view, R.id.et_password_sure, "field 'et_password_sure'");
    // The submit view is looked up only to attach its click and is not stored; the debouncing
    // listener ignores taps that follow too quickly, so a rapid double tap calls onSubmit once.
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'onSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSubmit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_password_original = null;
    target.et_password = null;
    target.et_password_sure = null;
  }
}
