/*
 * Connects the cancel button of a FingerBaseDialog to its cancle method through a debounced
 * listener; no fields are bound, so unbind has nothing to clear.
 */
package qz.cn.com.oa.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.R;

public class FingerBaseDialog$$ViewBinder<T extends FingerBaseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCancle, "method 'cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancle();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
