/*
 * List of invitations other users sent to the current user, loaded with GetMyInviteParam.
 * Selecting a row opens InviteMeDetailFragment in its own fragment activity with that ApplyItem
 * under "item". Any RESULT_OK coming back reloads the list.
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
import qz.cn.com.oa.adapter.NewContactGetMyInviteAdapter;
import qz.cn.com.oa.model.ApplyItem;
import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.model.params.GetMyInviteParam;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 我的联系人之 邀请我的
 */
public class NewContactInviteMeListFragment extends RefreshListFragment<ApplyItem> implements SizeChangeListener {
    @Override
    protected RecyclerView.Adapter createAdapter(Context context, ArrayList list) {
        return newInviteAdapter(context, list);
    }

    @Override
    protected void initViews() {

    }

    protected BaseRecyclerAdapter newInviteAdapter(Context context, ArrayList<ApplyItem> list) {
        NewContactGetMyInviteAdapter adapter = new NewContactGetMyInviteAdapter(context, list);
        adapter.setSelectListener(this);
        return adapter;
    }

    @Override
    protected BaseHttpParam createParam() {
        return new GetMyInviteParam();
    }

    @Override
    public void onSizeChanged(int flag, int pos) {
        Bundle b = new Bundle();
        b.putSerializable("item", items.get(pos));
        AppUtils2.startFragmentActivityWithBundle(this,InviteMeDetailFragment.class,b,R.string.my_contact_invite_me,11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so every OK reply, after accepting or rejecting,
        // triggers a full refresh.
        if (Activity.RESULT_OK == resultCode) {
            refreshData(); //接受或拒绝后，刷新
        }
    }

}
