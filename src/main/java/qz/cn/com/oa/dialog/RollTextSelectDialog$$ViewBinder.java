/*
 * Connects the cancel and sure buttons of a RollTextSelectDialog to its cancle and sure methods
 * with debounced listeners. It binds no fields, since the dialog looks up its picker with
 * findViewById, so unbind has nothing to clear.
 */
package qz.cn.com.oa.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.R;

public class RollTextSelectDialog$$ViewBinder<T extends RollTextSelectDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCancle, "method 'cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancle();
      }
    });
    view = finder.findRequiredView(source, R.id.tvSure, "method 'sure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sure();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
