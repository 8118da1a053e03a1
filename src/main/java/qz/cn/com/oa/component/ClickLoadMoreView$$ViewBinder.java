/*
 * ButterKnife binder that assigns the click-to-expand row llayout_click_load_more and the tv_alert
 * label from the source to the target's fields, and nulls both on unbind.
 */
package qz.cn.com.oa.component;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ClickLoadMoreView$$ViewBinder<T extends ClickLoadMoreView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.llayout_click_load_more = finder.castView((View) finder.findRequiredView(source, R.id.llayout_click_load_more, "field 'llayout_click_load_more'"), R.id.llayout_click_load_more, "field 'llayout_click_load_more'");
    target.tv_alert = finder.castView((View) finder.findRequiredView(source, R.id.tv_alert, "field 'tv_alert'"), R.id.tv_alert, "field 'tv_alert'");
  }

  @Override public void unbind(T target) {
    target.llayout_click_load_more = null;
    target.tv_alert = null;
  }
}
