/*
 * Binds and clears a TopicItemHolder's gv view.
 */
package qz.cn.com.oa.model;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class TopicItemHolder$$ViewBinder<T extends TopicItemHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// findRequiredView fails if the id is missing from source, and castView fails unless the
		// view is a LinearLayout.
		target.gv = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.gv, "field 'gv'"), R.id.gv, "field 'gv'");
	}

	@Override
	public void unbind(T target) {
		target.gv = null;
	}

}
