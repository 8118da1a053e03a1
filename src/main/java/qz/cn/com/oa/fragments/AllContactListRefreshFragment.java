/*
 * Lists all contacts sorted by pinyin, with an A–Z side bar that jumps to the first contact for
 * each letter. When the data changes, onDataChanged fills in pinyin, sorts the list and rebuilds
 * letterPositions, a map that is shared by reference with the adapter and the side bar. The
 * "clickType" argument read in onCreate decides what a tapped contact does: open their profile,
 * return them to the calling activity, or pass them to a parent ContactAllFragment.
 */
package qz.cn.com.oa.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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
import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.model.params.GetAllContactParam;
import qz.cn.com.oa.util.AppUtils2;

public class AllContactListRefreshFragment extends
        CacheAndRefreshListFragment<UserModel> implements IndexChangeListener,
        SideBar.OnTouchingLetterChangedListener {

    /**
     * 1 直接查看, 2 返回数据, -1 交给父 Fragment 处理
     */
    private int clickType = 1;

    @Bind(R.id.sideBar)
    SideBar sideBar;

    /**
     * Maps each initial letter to the index of its first contact. The same instance is passed to
     * the adapter and is only cleared and refilled, never replaced, so the adapter sees every
     * rebuild.
     */
    protected Hashtable<Character, Integer> letterPositions = new Hashtable<>();

    @Override
    protected RecyclerView.Adapter createAdapter(final Context context,
                                               final ArrayList datas) {
        return createContactAdapter(context, (ArrayList<UserModel>) datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_contact_refresh_list;
    }

    /**
     * Arguments are read here, before any view exists, so clickType is set before the first click.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    /**
     * Nothing to build: the layout from getLayoutId already contains the side bar.
     */
    @Override
    protected void initViews() {
    }

    private void readArguments() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key keeps the default of 1.
            clickType = bundle.getInt("clickType", 1);
        }
    }

    /**
     * Records the first index for each letter. For example, pinyins AN, BAO, BI, ZHOU give A→0,
     * B→1, Z→3, and the side bar shows A, B, Z. Initials outside 'A'–'Z' get no entry, and
     * getPingYin() must be non-empty for charAt(0).
     */
    protected void buildLetterIndex(final List<UserModel> datas) {
        letterPositions.clear();
        final int size = datas.size();
        final ArrayList<Character> letters = new ArrayList<Character>();
        for (int i = 0; i < size; i++) {
            final UserModel contact = datas.get(i);
            final Character letter = contact.getPingYin().charAt(0);
            if (letter >= 'A' && letter <= 'Z'
                    && letterPositions.get(letter) == null) {
                letterPositions.put(letter, i);
                letters.add(letter);
            }
        }
        sideBar.setLetters(AndroidUtil.toCharacterArray(letters));
        sideBar.setOnTouchingLetterChangedListener(this);
        // The letter set can change on each data update, so the side bar is laid out again.
        sideBar.requestLayout();
    }

    /**
     * Returns the clickType read from the arguments.
     */
    public int initRecyclerView (){
        return clickType;
    }

    protected BaseRecyclerAdapter createContactAdapter(final Context context,
                                                       final ArrayList<UserModel> datas) {
        BaseRecyclerAdapter<UserModel> adapter;
        // Users in an enterprise get the adapter variant with alerts; both variants share
        // letterPositions and report taps to onIndexChanged.
        if (AppUtils2.hasEnterprise()) {
            adapter = new ContactUserListWithAlertAdapter<>(context, datas, letterPositions);
        } else {
            adapter = new ContactUserListBaseAdapter<>(context, datas, letterPositions);
        }
        adapter.setItemClickListener(this);
        return adapter;
    }

    @Override
    protected void onDataChanged(final List<UserModel> datas) {
        if (datas != null) {
            AppUtils2.fillUserPinyin(datas);
        }
        // Sorting has to come before buildLetterIndex, because the recorded indices refer to the
        // sorted order.
        sortContacts(datas);
        buildLetterIndex(datas);
    }

    protected void sortContacts(final List<UserModel> datas) {
        new SortComparator<UserModel>(true) {
            @Override
            protected Object extractKey(final UserModel user) {
                return user.getPingYin();
            }
        }.sort(datas);
    }

    /**
     * Letters with no entry, which the side bar should not offer, are ignored.
     */
    @Override
    public void onTouchingLetterChanged(final Character letter) {
        Integer position = letterPositions.get(letter);
        if (position != null) {
            scrollToPosition(position);
        }
    }

    // 目标项已在屏幕内时按其顶部偏移滚动，否则直接跳转
    private void scrollToPosition(final int position) {
        // For example, with items 3–10 visible and position 6 whose top is 240 px, scrollBy(0,
        // 240) moves it to the top. Items above or below the visible range are jumped to instead.
        RecyclerView recyclerView = getRecyclerView();
        final LinearLayoutManager lm = ((LinearLayoutManager) recyclerView
                .getLayoutManager());
        final int first = lm.findFirstVisibleItemPosition();
        final int last = lm.findLastVisibleItemPosition();
        if (position <= first) {
            recyclerView.scrollToPosition(position);
        } else if (position <= last) {
            // findViewByPosition is non-null here because the position lies between the first and
            // last visible items.
            final int top = lm.findViewByPosition(position)
                    .getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Any clickType other than 1, 2 or -1 makes a tap do nothing.
     */
    @Override
    public void onIndexChanged(final int position) {
        final UserModel user = getItem(position);
        if (clickType == 1) {
            AppUtils2.startBelongEnterpriseFromFragment(this, AppUtils2.getCurrentEnterpriseId(), user.getUID());
        } else if (clickType == 2) {
            final Intent intent = new Intent();
            // The picked user is returned under the "user" extra with RESULT_OK, and the host
            // activity closes.
            intent.putExtra("user", user);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (clickType == -1) {
            final Fragment parent = getParentFragment();
            // The tap is dropped if the parent is not a ContactAllFragment.
            if (parent instanceof ContactAllFragment) {
                ((ContactAllFragment) parent).onUserPicked(user);
            }
        }
    }

    @Override
    protected BaseHttpParam createParam() {
        return new GetAllContactParam();
    }
}
