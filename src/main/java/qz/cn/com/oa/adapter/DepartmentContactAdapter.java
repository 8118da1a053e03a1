/*
 * Contact tree adapter that takes all its behaviour from ContactStructAdapter; its getChildStart
 * override returns the parent's result unchanged.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;

import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.model.UserModel;

public class DepartmentContactAdapter extends ContactStructAdapter {

    public DepartmentContactAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getChildStart(TreeAdapter.GroupNode group, int destPos) {
        int start = super.getChildStart(group, destPos);
        return start;
    }

}
