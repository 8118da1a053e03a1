/*
 * Builds a two-tab contact screen: the first tab lists every user and the second shows the
 * organization tree, and both tabs get the same argument bundle. Subclasses change that bundle or
 * the tab classes through the protected hooks, and read the list tab's items back through
 * getSelectedUsers.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import qz.cn.com.oa.model.UserModel;

public class ContactAllFragment extends TabFragment {
	public ContactAllFragment() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle b = getArgs();
		ArrayList<TabItem> tabs = new ArrayList<TabItem>();
		tabs.add(new TabItem(getListFragmentClass(), b));
		tabs.add(new TabItem(getStructFragmentClass(), b));
		setTabs(new String[] { "所有人", "组织架构" }, tabs);
	}

	protected Bundle getArgs() {
		return getArguments();
	}

	protected Class<? extends BaseFragment> getListFragmentClass() {
		return ContactListFragment.class;
	}

	protected Class<? extends BaseFragment> getStructFragmentClass() {
		return ContactStructFragment.class;
	}

	public ArrayList<UserModel> getSelectedUsers() {
		// Index 0 is the list tab, added first in onViewCreated, so the cast holds only while
		// getListFragmentClass returns a ContactListFragment type.
		ContactListFragment f = (ContactListFragment) getFragmentAt(0);
		return f != null ? f.getItemList() : null;
	}

	public void onUserPicked(UserModel user) {
	}
}
