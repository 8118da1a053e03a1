/*
 * Binds TimePickerDialog's two picker fields by id. It forwards clicks on the cancel and sure
 * views to the dialog's cancle and sure methods through debouncing listeners. unbind nulls the
 * pickers.
 */
package qz.cn.com.oa.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.PickerView;

public class TimePickerDialog$$ViewBinder<T extends TimePickerDialog> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is missing, and the quoted text names the field in
		// that error.
		view = finder.findRequiredView(source, R.id.pv1, "field 'pv1'");
		target.pv1 = finder.<PickerView>castView(view, R.id.pv1, "field 'pv1'");
		view = finder.findRequiredView(source, R.id.pv2, "field 'pv2'");
		target.pv2 = finder.<PickerView>castView(view, R.id.pv2, "field 'pv2'");
		view = finder.findRequiredView(source, R.id.tvCancle, "method 'cancle'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.cancle();
			}
		});
		view = finder.findRequiredView(source, R.id.tvSure, "method 'sure'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.sure();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared; the click listeners stay on the views.
		target.pv1 = null;
		target.pv2 = null;
	}

}
