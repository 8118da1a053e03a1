/*
 * ButterKnife binder for CharacterSizeAdjustView. bind finds the slider image ivBar and the four
 * stop labels tv_line1 to tv_line4 in the source and casts them into the target's fields. unbind
 * nulls the same five fields.
 */
package qz.cn.com.oa.component;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class CharacterSizeAdjustView$$ViewBinder<T extends CharacterSizeAdjustView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView names the field in its error if the id is missing from the layout.
    target.ivBar = finder.castView((View) finder.findRequiredView(source, R.id.ivBar, "field 'ivBar'"), R.id.ivBar, "field 'ivBar'");
    target.tv_line1 = finder.castView((View) finder.findRequiredView(source, R.id.tv_line1, "field 'tv_line1'"), R.id.tv_line1, "field 'tv_line1'");
    target.tv_line2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_line2, "field 'tv_line2'"), R.id.tv_line2, "field 'tv_line2'");
    target.tv_line3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_line3, "field 'tv_line3'"), R.id.tv_line3, "field 'tv_line3'");
    target.tv_line4 = finder.castView((View) finder.findRequiredView(source, R.id.tv_line4, "field 'tv_line4'"), R.id.tv_line4, "field 'tv_line4'");
  }

  @Override public void unbind(T target) {
    target.ivBar = null;
    target.tv_line1 = null;
    target.tv_line2 = null;
    target.tv_line3 = null;
    target.tv_line4 = null;
  }
}
