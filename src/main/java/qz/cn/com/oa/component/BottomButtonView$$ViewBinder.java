/*
 * ButterKnife binder that looks up the lLayoutBottomButtons container in the source, casts it into
 * the target's field, and nulls that field on unbind.
 */
package qz.cn.com.oa.component;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class BottomButtonView$$ViewBinder<T extends BottomButtonView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.lLayoutBottomButtons = finder.castView((View) finder.findRequiredView(source, R.id.lLayoutBottomButtons, "field 'lLayoutBottomButtons'"), R.id.lLayoutBottomButtons, "field 'lLayoutBottomButtons'");
  }

  @Override public void unbind(T target) {
    target.lLayoutBottomButtons = null;
  }
}
