/*
 * Wires SelectTypeDialog to its layout. bind finds each required view by id, stores the wheel view
 * in the dialog's field and routes clicks on the cancel and sure views to the dialog's methods.
 * unbind clears the field.
 */
package qz.cn.com.oa.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.wheelview.LoopView;

public class SelectTypeDialog$$ViewBinder<T extends SelectTypeDialog> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.loopv, "field 'loopv'");
		target.loopv = finder.<LoopView>castView(view, R.id.loopv, "field 'loopv'");
		view = finder.findRequiredView(source, R.id.tvCancle, "method 'cancle'");
		// The debouncing listener drops a click that arrives right after another, so sure does not
		// run twice.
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
		target.loopv = null;
	}

}
