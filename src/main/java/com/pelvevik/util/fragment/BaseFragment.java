/*
 * Base for pager fragments. It records the host activity when its view is created and hands view
 * building to subclasses through createView.
 */
package com.pelvevik.util.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	protected Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// activity is null until this runs, so subclasses can rely on it only from createView
		// onward.
		activity = this.getActivity();
		return createView(container);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	public abstract View createView(ViewGroup container);
	
}
