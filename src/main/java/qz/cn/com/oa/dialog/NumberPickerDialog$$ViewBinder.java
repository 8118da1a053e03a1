/*
 * Binds the single picker column of a NumberPickerDialog and routes the cancel and sure buttons to
 * its methods through debounced listeners; unbind clears only the picker field.
 */
package qz.cn.com.oa.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.R;

public class NumberPickerDialog$$ViewBinder<T extends NumberPickerDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The picker id must be present in the layout, or findRequiredView fails naming field 'pv1'.
    view = finder.findRequiredView(source, R.id.pv1, "field 'pv1'");
    target.pv1 = finder.castView(view, R.id.pv1, "field 'pv1'");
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
    target.pv1 = null;
  }
}
