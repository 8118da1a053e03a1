/*
 * Looks up the tab layout and the center-content container by id in the bound layout and assigns
 * both to the TabFragment fields; unbind sets both fields back to null.
 */
package qz.cn.com.oa.fragments;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class TabFragment$$ViewBinder<T extends TabFragment> implements ButterKnife.ViewBinder<T> {
		@Override
		public void bind(final ButterKnife.Finder finder, final T target, Object source) {
			View view;
			// Each lookup is required, so binding fails if the layout lacks either id.
			view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
			target.tab = finder.castView(view, R.id.tab, "field 'tab'");
			view = finder.findRequiredView(source, R.id.llayout_center_content, "field 'llayout_center_content'");
			target.llayout_center_content = finder.castView(view, R.id.llayout_center_content, "field 'llayout_center_content'");
		}

		@Override
		public void unbind(T target) {
			target.tab = null;
			target.llayout_center_content = null;
		}
	}
