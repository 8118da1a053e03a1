/*
 * List of invitations the current user has sent, loaded with GetApplyListParam. Selecting a row
 * opens MyInviteDetailFragment in its own fragment activity with that ApplyItem. A RESULT_OK reply
 * reloads the list.
 */
package qz.cn.com.oa.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.pelvevik.util.listener.SizeChangeListener;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.NewContactGetApplyListAdapter;
import qz.cn.com.oa.model.ApplyItem;
import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.model.params.GetApplyListParam;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 我的联系人之 我邀请的
 */
public class NewContactOfMeListFragment extends RefreshListFragment<ApplyItem> implements SizeChangeListener{

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, ArrayList list) {
        return newApplyAdapter(context, list);
    }

    @Override
    protected void initViews() {

    }

    protected BaseRecyclerAdapter newApplyAdapter(Context context, ArrayList<ApplyItem> list) {
        NewContactGetApplyListAdapter adapter = new NewContactGetApplyListAdapter(context, list);
        // The fragment registers itself as the adapter's select listener; as a SizeChangeListener,
        // its onSizeChanged opens the detail page.
        adapter.setSelectListener(this);
        return adapter;
    }

    @Override
    protected BaseHttpParam createParam() {
        return new GetApplyListParam();
    }

    @Override
    public void onSizeChanged(int size, int pos) {
        Bundle b = new Bundle();
        b.putSerializable("item", items.get(pos));
        AppUtils2.startFragmentActivityWithBundle(this,MyInviteDetailFragment.class,b,R.string.my_contact_of_me,11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any OK reply, such as after withdrawing an invitation,
        // refreshes the whole list.
        if(Activity.RESULT_OK == resultCode){
            refreshData(); //撤销邀请后，刷新
        }
    }
}
