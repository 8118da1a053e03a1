/*
 * Turns the two-tab contact screen into a single-pick screen. It forces the item-select flag into
 * the tab arguments and adds a confirm button under the tabs. A click on that button reads the
 * current choice from whichever tab is showing and hands it to onSelectionConfirmed, which
 * subclasses override.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvevik.util.LayoutParamsUtils;
import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;

public class ContactAllSelectOneFragment extends ContactAllFragment
		implements View.OnClickListener {

	public ContactAllSelectOneFragment() {
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addSureButton();
	};

	@Override
	protected Bundle getArgs() {
		// The flag goes into the fragment's own arguments bundle, which both tabs read as
		// showItemSelect when they build their adapters, so list rows and tree rows both become
		// selectable.
		Bundle b = super.getArgs();
		b.putBoolean("showItemSelect", true);
		return b;
	}

	private void addSureButton() {
		View vTick = ViewUtils.inflateView(getCenterContent(),
				R.layout.layout_tick_button);
		vTick.findViewById(R.id.llayout_sure).setOnClickListener(this);
		LinearLayout.LayoutParams params = LayoutParamsUtils
				.createLinearLayoutParams();
		// The top margin is half the primary top/bottom margin, which keeps the button apart from
		// the tab content above it.
		params.topMargin = ViewUtils.getDimensionPixels(baseActivity,
				R.dimen.margin_top_bottom_primary_half);
		vTick.setLayoutParams(params);
		addCenterView(vTick);
	}

	@Override
	public void onClick(View v) {
		// The list tab passes its selected user, and the tree tab passes its selected item
		// untyped. If the current tab is of any other type, the click does nothing.
		if (v.getId() == R.id.llayout_sure) {
			Fragment f = getCurrentFragment();
			if (f instanceof ContactListFragment) {
				ContactListFragment listFragment = (ContactListFragment)f;
				onSelectionConfirmed((Object) listFragment.getCurrentUser());
			} else if (f instanceof ContactStructFragment) {
				onSelectionConfirmed(((ContactStructFragment)f).getSelectedItem());
			}
		}
	}


	protected void onSelectionConfirmed(Object object) {
	}
}
