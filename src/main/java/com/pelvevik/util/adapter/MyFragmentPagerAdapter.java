/*
 * Supplies a fixed list of BaseFragment instances to a pager. Each page position maps directly to
 * the same index in the list, and the page count is the list's size.
 */
package com.pelvevik.util.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvevik.util.fragment.BaseFragment;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<? extends BaseFragment> fragments = null;
	private Context context = null;

	public MyFragmentPagerAdapter(Context context, FragmentManager fm,
			ArrayList<? extends BaseFragment> fragments) {
		super(fm);
		
		this.context = context;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The list is kept as passed, not copied. A position outside 0..size-1 makes get throw
		// IndexOutOfBoundsException.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
