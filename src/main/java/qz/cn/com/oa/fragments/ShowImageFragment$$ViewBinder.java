/*
 * Looks up the view with id ssiv in the bound layout, casts it into the fragment's ssiv field, and
 * on unbind sets that field back to null.
 */
package qz.cn.com.oa.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.imnjh.imagepicker.widget.subsamplingview.SubsamplingScaleImageView;

import qz.cn.com.oa.R;

public class ShowImageFragment$$ViewBinder<T extends ShowImageFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.ssiv, "field 'ssiv'");
		target.ssiv = finder.castView(view, R.id.ssiv, "field 'ssiv'");
	}

	@Override
	public void unbind(T target) {
		target.ssiv = null;
	}
}
