/*
 * Binds UpdateDialog's progress bar and four text views by id into its fields, and makes a click
 * on the cancel view call cancle through a debouncing listener; unbind nulls every field.
 */
package qz.cn.com.oa.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import qz.cn.com.oa.R;

public class UpdateDialog$$ViewBinder<T extends UpdateDialog> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
		target.pb = finder.<ProgressBar>castView(view, R.id.pb, "field 'pb'");
		view = finder.findRequiredView(source, R.id.tvSure, "field 'tvSure'");
		target.tvSure = finder.<TextView>castView(view, R.id.tvSure, "field 'tvSure'");
		view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
		target.tv_content = finder.<TextView>castView(view, R.id.tv_content, "field 'tv_content'");
		// The quoted text names both uses of this view, the field and the method, for the error
		// raised when the view is missing.
		view = finder.findRequiredView(source, R.id.tvCancle, "field 'tvCancle' and method 'cancle'");
		target.tvCancle = finder.<TextView>castView(view, R.id.tvCancle, "field 'tvCancle'");
		// showUpdate replaces this dismiss-only listener when it finds an update.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.cancle();
			}
		});
		// The cancel-download view gets its click handler in startDownload, not here.
		view = finder.findRequiredView(source, R.id.tvCancelDownload, "field 'tvCancelDownload'");
		target.tvCancelDownload = finder.<TextView>castView(view, R.id.tvCancelDownload, "field 'tvCancelDownload'");
	}

	@Override
	public void unbind(T target) {
		target.pb = null;
		target.tvSure = null;
		target.tv_content = null;
		target.tvCancle = null;
		target.tvCancelDownload = null;
	}

}
