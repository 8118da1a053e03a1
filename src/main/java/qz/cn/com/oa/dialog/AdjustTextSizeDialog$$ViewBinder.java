/*
 * Attaches the one CharacterSizeAdjustView in the layout to AdjustTextSizeDialog.charSizeView and
 * clears it on unbind. findRequiredView fails when the layout lacks that id, and the quoted text
 * names the field in that error.
 */
package qz.cn.com.oa.dialog;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.CharacterSizeAdjustView;

public class AdjustTextSizeDialog$$ViewBinder<T extends AdjustTextSizeDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.charSizeView = finder.castView((View) finder.findRequiredView(source, R.id.charSizeView, "field 'charSizeView'"), R.id.charSizeView, "field 'charSizeView'");
  }

  @Override
  public void unbind(T target) {
    target.charSizeView = null;
  }
}
