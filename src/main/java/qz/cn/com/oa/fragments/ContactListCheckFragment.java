/*
 * This is the multi-select mode of the contact list. A UserSelectAdapter keeps the selection,
 * seeded from two argument lists: default ids and initially selected ids. Each row click toggles
 * one user and pushes the adapter's selected uids to the parent ContactAllCheckFragment. onRefresh
 * selects every listed user except the defaults, and onLoadMore clears the selection. Both go
 * through onDataLoaded, which redraws only when the set actually changes.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.os.Bundle;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.UserSelectAdapter;
import listener.ListCallback;
import qz.cn.com.oa.model.UserModel;

/**通讯录列表多选框模式
 */
public class ContactListCheckFragment extends ContactListFragment implements ListCallback {
    private UserSelectAdapter adapter3= null;
    private ArrayList<String> defaultSelectIds = null;

    @Override
    public void onAttach(Context ct) {
        super.onAttach(ct);

    }


    @Override
    protected BaseRecyclerAdapter createAdapter(Context ct) {
        ArrayList<String> selectIds = null;
        Bundle b = getArguments();
        if(b!=null){
            // The key strings must match, character for character, the ones the caller puts in the
            // arguments. defaultSelectIds is set here, so onRefresh sees it only after the adapter
            // has been created.
            defaultSelectIds = (ArrayList<String>) b.getSerializable("defalueSelctIds");
            selectIds = (ArrayList<String>) b.getSerializable("selectIds");
        }
        adapter3  = new UserSelectAdapter<UserModel>(ct,
                items,letterPositions,defaultSelectIds,selectIds);
        adapter3.setItemClickListener(this);
        return adapter3;
    }

    @Override
    public void onIndexChanged(int position) {
        // adapter3 exists only after createAdapter has run, and the toggled state is sent up at
        // once so the parent's id list stays in step.
        adapter3.toggleItem(position);

        notifyParentSelection();
    }

    /**根据选择状态，设置已经选择的成员。
     */
    public void notifyParentSelection() {
        // The cast fails if the parent is any other fragment type. With no parent, nothing is
        // reported.
        ContactAllCheckFragment f = (ContactAllCheckFragment) getParentFragment();
        if(f!=null)
            f.setSelectedIds(adapter3.getSelectedUids());
    }

    @Override
    public void onDataLoaded(ArrayList<String> ids) {
        // The sets are compared first so that a list equal to the current selection skips a full
        // redraw.
        if (!AndroidUtil.sameElements(adapter3.getSelectedUids(), ids)) {
            adapter3.setSelectedUids(ids);
            adapter3.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        ArrayList<String> ids = new ArrayList<>();

        // Each uid is added once, and default uids are skipped. Example: items with uids a, b, a,
        // c and defaults [c] give ids [a, b].
        for (UserModel node : items) {
            String uid = node.getUID();
            boolean isDefalut = defaultSelectIds!=null && defaultSelectIds.contains(uid);
            if (!ids.contains(uid) && !isDefalut){
                ids.add(uid);
            }
        }
        onDataLoaded(ids);
       notifyParentSelection();
    }

    @Override
    public void onLoadMore() {
        // An empty list deselects every user, and the parent then gets the adapter's now-empty
        // selection.
        ArrayList<String> ids = new ArrayList<>();
        onDataLoaded(ids);
        notifyParentSelection();
    }
}
