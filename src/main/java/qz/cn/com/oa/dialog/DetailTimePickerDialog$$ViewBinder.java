/*
 * Wires a DetailTimePickerDialog's three picker columns and its two buttons to views found in the
 * given source, and releases the picker fields on unbind.
 */
package qz.cn.com.oa.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.R;

public class DetailTimePickerDialog$$ViewBinder<T extends DetailTimePickerDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so each id listed
    // here must exist in the dialog's content view before bind runs.
    view = finder.findRequiredView(source, R.id.pv1, "field 'pv1'");
    target.pv1 = finder.castView(view, R.id.pv1, "field 'pv1'");
    view = finder.findRequiredView(source, R.id.pv2, "field 'pv2'");
    target.pv2 = finder.castView(view, R.id.pv2, "field 'pv2'");
    view = finder.findRequiredView(source, R.id.pv3, "field 'pv3'");
    target.pv3 = finder.castView(view, R.id.pv3, "field 'pv3'");
    view = finder.findRequiredView(source, R.id.tvCancle, "method 'cancle'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap reaches cancle or
    // sure only once.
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
    // Only the picker fields are cleared; the listeners set in bind stay on their views.
    target.pv1 = null;
    target.pv2 = null;
    target.pv3 = null;
  }
}
