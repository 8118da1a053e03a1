/*
 * Looks up the count text and the sure and cancel views by id, casts each to TextView and stores
 * it in the dialog's fields; unbind sets all three back to null. No click listeners are attached
 * here.
 */
package qz.cn.com.oa.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class UpdateAssignTopicCountDialog$$ViewBinder<T extends UpdateAssignTopicCountDialog> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		// findRequiredView throws if the id is not in the layout.
		view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
		target.tv_count = finder.<TextView>castView(view, R.id.tv_count, "field 'tv_count'");
		view = finder.findRequiredView(source, R.id.tvSure, "field 'tvSure'");
		target.tvSure = finder.<TextView>castView(view, R.id.tvSure, "field 'tvSure'");
		view = finder.findRequiredView(source, R.id.tvCancle, "field 'tvCancle'");
		target.tvCancle = finder.<TextView>castView(view, R.id.tvCancle, "field 'tvCancle'");
	}

	@Override
	public void unbind(T target) {
		target.tv_count = null;
		target.tvSure = null;
		target.tvCancle = null;
	}

}
