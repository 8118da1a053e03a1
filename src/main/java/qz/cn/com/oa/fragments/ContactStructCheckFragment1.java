/*
 * This is the multi-select mode of the organization tree. onCreate reads the default ids and the
 * initial selection from the arguments, and ContactTreeSelectAdapter is built from them. Each row
 * click toggles a node and pushes the selected uids to the parent ContactAllCheckFragment.
 * onRefresh walks the whole department tree and selects every user except the defaults, while
 * onLoadMore clears the selection. Both go through onDataLoaded, which redraws only on a real
 * change.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;

import com.pelvevik.util.AndroidUtil;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.ContactStructAdapter;
import qz.cn.com.oa.adapter.ContactTreeSelectAdapter;
import listener.ListCallback;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.model.UserModel;

/**通讯录树状结构的多选择模式
 */
public class ContactStructCheckFragment1 extends ContactStructFragment implements ListCallback {
    private ContactTreeSelectAdapter adapter4;
    private ArrayList<String> selectedIds = null;
    private ArrayList<String> defaultSelectIds = null;

    public ContactStructCheckFragment1() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if(b!=null){
            // onCreate runs before onCreateView, where initList calls createAdapter, so both lists
            // are ready when the adapter is built. The key strings must match those the caller
            // uses.
            defaultSelectIds = (ArrayList<String>) b.getSerializable("defalueSelctIds");
            selectedIds = (ArrayList<String>) b.getSerializable("selectIds");
        }

    }

    @Override
    public ContactStructAdapter createAdapter() {
        // The adapter is kept in adapter4 so that the selection calls below can reach its
        // tree-specific methods.
        adapter4 = new ContactTreeSelectAdapter(baseActivity,selectedIds,defaultSelectIds);
        return adapter4;
    }

    @Override
    public void onIndexChanged(int position) {
        adapter4.toggleSelect(position);
        notifySelectionChanged();
    }

    @Override
    protected void fillAdapter() {
        DepartmentAndUsers department =  loadDepartmentData();
        adapter4.setData(department.getItems());
    }

    /**根据选择状态，设置已经选择的成员。
     */
    public void notifySelectionChanged() {
        // The cast fails if the parent is another fragment type. With no parent, nothing is
        // reported.
        ContactAllCheckFragment f = (ContactAllCheckFragment) getParentFragment();
        if(f!=null)
            f.setSelectedIds(adapter4.getSelectedUids());

    }

    @Override
    public void onDataLoaded(ArrayList<String> ids) {
        // An unchanged set skips the full redraw of the tree.
        if (!AndroidUtil.sameElements(adapter4.getSelectedUids(), ids)) {
            adapter4.setSelectedUids(ids);
            adapter4.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Walks the tree that initList loaded, and the selection is then pushed to the parent.
        DepartmentAndUsers nodes =  getDepartmentData();
        ArrayList<String> ids = new ArrayList<>();
        collectUserIds(nodes, ids);

        onDataLoaded(ids);
        notifySelectionChanged();
    }

    @Override
    public void onLoadMore() {
        // An empty list deselects all nodes before the now-empty selection is reported upward.
        ArrayList<String> ids = new ArrayList<>();
        onDataLoaded(ids);
        notifySelectionChanged();
    }

    /**
     * Depth-first walk: a department's own users come first, then each sub-department in order.
     * Example: root users [u1], a child department with [u2, u1], and defaults [u2] give ids [u1],
     * since duplicates and defaults are skipped.
     */
    public void collectUserIds(DepartmentAndUsers node, ArrayList<String> ids) {
        ArrayList<UserModel> users = node.getUser();
        if (users != null) {
            for (UserModel user : users) {
                String uid = user.getUID();
                boolean isDefalut = defaultSelectIds!=null && defaultSelectIds.contains(uid);
                if (!ids.contains(uid) && !isDefalut) {
                    ids.add(uid);
                }
            }
        }
        ArrayList<DepartmentAndUsers> items = node.getItems();
        if (items != null) {
            for (DepartmentAndUsers item : items) {
                collectUserIds(item, ids);
            }
        }
    }
}
