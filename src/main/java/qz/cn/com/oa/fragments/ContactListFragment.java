/*
 * Shows contacts as a RecyclerView list sorted by pinyin, with a side letter bar that jumps to the
 * first user of each letter. onCreate reads the arguments that pick the row-click behaviour and
 * the alert adapter. getData returns either all contacts or a cached filtered set. buildSideBar
 * fills letterPositions, the same table the adapter gets, and row clicks arrive through
 * onIndexChanged, which dispatches on clickType.
 */
package qz.cn.com.oa.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.Bind;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.SortComparator;
import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.ContactUserListBaseAdapter;
import qz.cn.com.oa.adapter.ContactUserListWithAlertAdapter;
import qz.cn.com.oa.component.SideBar;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 通讯录成员列表，按拼音首字母建立索引
 * 
 */
public class ContactListFragment extends RecyclerViewFragment<UserModel> implements IndexChangeListener,
		SideBar.OnTouchingLetterChangedListener {
	@Bind(R.id.sideBar)
	SideBar sideBar;

	/**
	 * Any value other than the four listed makes row clicks do nothing, because onIndexChanged has
	 * no fallback branch.
	 */
	private int clickType = 1;// 1：组织，2：返回数据，3：不处理，-1：交给父fragment
	private boolean showAlert = false;

	/**
	 * Maps an uppercase letter to the index of the first row whose pinyin starts with it. The map
	 * is cleared and refilled in place, never replaced, so the adapter that holds this reference
	 * sees new entries.
	 */
	protected Hashtable<Character, Integer> letterPositions = new Hashtable<Character, Integer>();

	public ContactListFragment() {
	};

	@Override
	protected int getLayoutId() {
		return R.layout.layout_contact_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

	@Override
	protected void initViews() {
		buildSideBar(items);
	}

	private void readArguments() {
		Bundle b = getArguments();
		if (b != null) {
			clickType = b.getInt("clickType", 1);
			showAlert = b.getBoolean("isShowAlert", false);
		}
	}

	/**
	 * This relies on items already being sorted by pinyin, and each pinyin must be non-empty.
	 * Example: "ANNA", "BAI", "BO", "#X" give A→0 and B→1. The '#' row gets no letter, and "BO" is
	 * skipped because B is already mapped.
	 */
	protected void buildSideBar(List<UserModel> items) {
		letterPositions.clear();
		int len = items.size();

		ArrayList<Character> letters = new ArrayList<Character>();
		for (int i = 0; i < len; i++) {
			UserModel node = items.get(i);
			Character c = node.getPingYin().charAt(0);
			if (c >= 'A' && c <= 'Z' && letterPositions.get(c) == null) {
				letterPositions.put(c, i);
				letters.add(c);
			}
		}
		// Letters keep the order of their first appearance, which is alphabetical only because the
		// list is sorted.
		sideBar.setLetters(AndroidUtil.toCharacterArray(letters));
		sideBar.setOnTouchingLetterChangedListener(this);
		sideBar.requestLayout();
	}

	@Override
	protected BaseRecyclerAdapter createAdapter(Context ct) {
		ContactUserListBaseAdapter<UserModel> a;
		// The alert adapter is used only when isShowAlert was set in the arguments. Both adapters
		// share the letter table.
		if (showAlert) {
			a = new ContactUserListWithAlertAdapter<>(ct, items, letterPositions);
		} else {
			a = new ContactUserListBaseAdapter<>(ct, items, letterPositions);
		}
		if (getArguments() != null) {
			// showItemSelect is forced to true by ContactAllSelectOneFragment. Without arguments,
			// the adapter's own default stands.
			a.setSelectable(getArguments().getBoolean("showItemSelect", false));
		}
		a.setItemClickListener(this);
		return a;
	}

	@Override
	protected List<UserModel> getData() {
		return loadUsers();
	}

	private List<UserModel> loadUsers() {
		// With no arguments, every contact is shown, and external users are included if the
		// filtered path is taken.
		boolean showAll = true;
		boolean containsExternal = true;
		Bundle b = getArguments();
		List<UserModel> items;
		if (b != null) {
			showAll = b.getBoolean("isShowAll", true);
			containsExternal = b.getBoolean("isContainsExternal", true);
		}
		if (showAll) {
			items = getAllUsers();
		} else {
			items = getFilteredUsers(containsExternal);
		}
		return items;
	}

	private void sortByPingYin(List<UserModel> items) {
		// Sorts the list in place by pinyin, which buildSideBar needs in order to find each
		// letter's first row.
		new SortComparator<UserModel>(true) {
			@Override
			protected Object extractKey(UserModel node) {
				return node.getPingYin();
			}
		}.sort(items);
	}

	protected List<UserModel> getAllUsers() {
		List<UserModel> list = AppUtils2.getAllContacts(activity3);
		sortByPingYin(list);
		return list;
	}

	protected List<UserModel> getFilteredUsers(boolean containsExternal) {
		List<UserModel> list = AppUtils2.getCachedUsers((Context) activity3, containsExternal);
		sortByPingYin(list);
		return list;
	}

	@Override
	public void onTouchingLetterChanged(Character letter) {
		// Letters on the bar with no mapped row are ignored.
		Integer position = letterPositions.get(letter);
		if (position == null) {
			return;
		}
		scrollToPosition(position);
	}

	/**
	 * A target at or above the first visible row is scrolled to directly. A visible target is
	 * scrolled up by its top offset so it lands at the top. Example: visible rows 10–18 and target
	 * 14 at top 420px give scrollBy(0, 420). A target below the visible rows is brought into view
	 * by scrollToPosition.
	 */
	private void scrollToPosition(int position) {
		int firstIndex = layoutManager.findFirstVisibleItemPosition();
		int lastIndex = layoutManager.findLastVisibleItemPosition();
		if (position <= firstIndex) {
			recycler_view.scrollToPosition(position);
		} else if (position <= lastIndex) {
			int top = layoutManager.findViewByPosition(position).getTop();
			recycler_view.scrollBy(0, top);
		} else {
			recycler_view.scrollToPosition(position);
		}
	}

	@Override
	public void onIndexChanged(int position) {
		UserModel user = getItem(position);
		// 1 opens the user's enterprise page for the current enterprise, 2 returns the user to the
		// calling activity as the "user" extra, and −1 hands the user to a ContactAllFragment
		// parent.
		if (clickType == 1) {
			AppUtils2.startBelongEnterpriseFromFragment(this, AppUtils2.getCurrentEnterpriseId(),
					user.getUID());
		} else if (clickType == 2) {// 返回
			Intent intent = new Intent();
			intent.putExtra("user", user);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else if (clickType == 3) {// 不处理
		} else if (clickType == -1) {// parentFragment
			Fragment fragment = getParentFragment();
			if (fragment instanceof ContactAllFragment) {
				((ContactAllFragment) fragment).onUserPicked(user);
			}
		}
	}

	public UserModel getCurrentUser() {
		// Returns the row the adapter marks as selected. ContactAllSelectOneFragment uses it when
		// the confirm button is pressed.
		return adapter.getSelectedItem();
	}

}
