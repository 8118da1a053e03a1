/*
 * Attaches the container LinearLayout that BottomShowStringListDialog fills with item rows, and
 * clears it on unbind. Binding fails if the layout has no llLayoutContent.
 */
package qz.cn.com.oa.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class BottomShowStringListDialog$$ViewBinder<T extends BottomShowStringListDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.llLayoutContent = finder.castView((View) finder.findRequiredView(source, R.id.llLayoutContent, "field 'llLayoutContent'"), R.id.llLayoutContent, "field 'llLayoutContent'");
  }

  @Override
  public void unbind(T target) {
    target.llLayoutContent = null;
  }
}
