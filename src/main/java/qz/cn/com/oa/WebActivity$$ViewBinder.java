/*
 * Binds WebActivity's web view and header view from its layout into the fields wv and hv_head,
 * using findRequiredView so a missing id fails with the field name, and nulls both fields in
 * unbind.
 */
package qz.cn.com.oa;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.HeadView;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv, "field 'wv'");
    target.wv = finder.castView(view, R.id.wv, "field 'wv'");
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
  }

  @Override public void unbind(T target) {
    target.wv = null;
    target.hv_head = null;
  }
}
