/*
 * Binds the icon and text children of an ImageViewWithText to its two fields, and unbind nulls
 * both.
 */
package qz.cn.com.oa.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ImageViewWithText$$ViewBinder<T extends qz.cn.com.oa.component.ImageViewWithText> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_igt_icon, "field 'iv_igt_icon'");
    target.iv_igt_icon = finder.castView(view, R.id.iv_igt_icon, "field 'iv_igt_icon'");
    view = finder.findRequiredView(source, R.id.tv_igt_text, "field 'tv_igt_text'");
    target.tv_igt_text = finder.castView(view, R.id.tv_igt_text, "field 'tv_igt_text'");
  }

  @Override public void unbind(T target) {
    target.iv_igt_icon = null;
    target.tv_igt_text = null;
  }
}
