/*
 * Tabbed screen listing manual sign-in records for audit. initReceiver sets the tab titles and
 * heading, registerOffsiteReceiver builds two list fragments with type arguments 1 and 2, and
 * unregisterOffsiteReceiver asks both of them to refresh.
 */
package qz.cn.com.oa;

import android.os.Bundle;

import com.pelvevik.util.fragment.BaseFragment;

import java.util.ArrayList;

import qz.cn.com.oa.fragments.ManualSignAuditListFragment;

public class ManualSignAuditActivity extends AppBaseFragmentTabActivity {

	@Override
	protected void initReceiver() {
		setTabTitles(R.array.manual_sign_type);
		showTitle(R.string.administor_manual_sign_audit);
		onHide();
	}

	private void onHide() {
	}

	@Override
	protected ArrayList<BaseFragment> registerOffsiteReceiver() {
		ArrayList<BaseFragment> fragments = new ArrayList<>();
		// Tab index i gets type i + 1, so the first tab uses type 1 and the second type 2.
		for (int i = 0; i < 2; i++) {
			ManualSignAuditListFragment fragment = new ManualSignAuditListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", (i + 1));
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		return fragments;
	}

	public void unregisterOffsiteReceiver() {
		fragmentTag(0);
		fragmentTag(1);
	}

	private void fragmentTag(int i) {
		// getFragment can return null, for example before a tab's fragment exists, and then that
		// tab is skipped.
		ManualSignAuditListFragment fragment = (ManualSignAuditListFragment) getFragment(i);
		if (fragment != null) {
			fragment.refreshList();
		}
	}

}
