/*
 * Contact tree selector built on ContactTreeSelectAdapter that rewrites the first group's subtitle
 * to show a head count that includes the current user.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.util.AppUtils2;

public class DepartmentHeaderAdapter extends ContactTreeSelectAdapter {

    private ArrayList<String> selectedNames = new ArrayList<String>();
    private ArrayList<String> selectedIds = new ArrayList<String>();

    public DepartmentHeaderAdapter(Context context) {
        super(context);
    }


    /**
     * The given names and ids are copied element by element into this adapter's own lists, so
     * later changes to the caller's lists are not seen. A null argument leaves its list empty.
     */
    public DepartmentHeaderAdapter(Context context, ArrayList<String> mSelectedNames, ArrayList<String> mSelectedIds) {
        this(context);
        if (mSelectedNames != null) {
            selectedNames.addAll(mSelectedNames);
        }
        if (mSelectedIds != null) {
            selectedIds.addAll(mSelectedIds);
        }
    }

    @Override
    public void bindGroupHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindGroupHolder(viewHolder, position);
        // 设置企业联系人数目
        ContactStructAdapter.TreeHolder holder = (ContactStructAdapter.TreeHolder) viewHolder;
        DepartmentAndUsers item = (DepartmentAndUsers) getItemData(position);
        // Only the group at position 0 gets the count. For example, if countUsers returns 12, the
        // subtitle becomes "13人 （含自己）".
        if (position == 0) {
            // 人数加上自己
            int itemCount = AppUtils2.countUsers(item);
            itemCount++;
            String subTitle = itemCount + "人 （含自己）";
            holder.tree_head.setSubTitle(subTitle);
        }
    }
}
