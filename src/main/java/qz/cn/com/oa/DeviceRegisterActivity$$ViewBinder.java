/*
 * Attaches a DeviceRegisterActivity to its layout. The phone field, code input and send-code text
 * are looked up by id and cast into the target's fields; a missing view causes a failure. Taps on
 * tv_submit call target.register() through a listener that ignores rapid repeat taps. unbind nulls
 * only the three fields.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DeviceRegisterActivity$$ViewBinder<T extends DeviceRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.et_yanzhengma, "field 'et_yanzhengma'");
    target.et_yanzhengma = finder.castView(view, R.id.et_yanzhengma, "field 'et_yanzhengma'");
    view = finder.findRequiredView(source, R.id.tv_yanzhengma, "field 'tv_yanzhengma'");
    target.tv_yanzhengma = finder.castView(view, R.id.tv_yanzhengma, "field 'tv_yanzhengma'");
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.register();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_phone = null;
    target.et_yanzhengma = null;
    target.tv_yanzhengma = null;
  }
}
