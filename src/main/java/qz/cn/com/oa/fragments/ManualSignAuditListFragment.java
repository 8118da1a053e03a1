/*
 * Paged list of manual sign-in audit records whose kind comes from the "type" argument. Type 1
 * opens ManualSignAuditDetailActivity with isEdit true; any other type opens
 * ManualSignAuditDetail1Activity with isEdit false, both under request code 111. When such a
 * screen returns RESULT_OK, the host ManualSignAuditActivity gets unregisterOffsiteReceiver.
 */
package qz.cn.com.oa.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

import qz.cn.com.oa.ManualSignAuditActivity;
import qz.cn.com.oa.ManualSignAuditDetail1Activity;
import qz.cn.com.oa.ManualSignAuditDetailActivity;
import qz.cn.com.oa.adapter.ManualSignAuditAdapter;
import qz.cn.com.oa.model.ManualAuditListItem;
import qz.cn.com.oa.model.params.BasePageParam;
import qz.cn.com.oa.model.params.ManualListParam;

public class ManualSignAuditListFragment extends RefreshUpDownListFragment<ManualAuditListItem> implements IndexChangeListener {

    /**
     * Set in initViews before the request parameter and the adapter are built, because both take
     * its value when they are created.
     */
    private int listType = 0;

    @Override
    protected RecyclerView.Adapter createAdapter(Context context, ArrayList list) {
        return newAuditAdapter(context, list);
    }


    @Override
    protected void initViews() {
        listType = getArguments().getInt("type");
    }

    @Override
    protected BasePageParam createParam() {
        return new ManualListParam(listType);
    }

    protected BaseRecyclerAdapter newAuditAdapter(Context context, ArrayList<ManualAuditListItem> list) {
        // listType is passed to the adapter too; only item clicks are wired, and they go to
        // onIndexChanged.
        ManualSignAuditAdapter adapter = new ManualSignAuditAdapter(context, list, listType);
        adapter.setItemClickListener(this);
        return adapter;
    }


    @Override
    public void onIndexChanged(int index) {
        // Only type 1 is opened for editing; the detail screen receives the record ID and the
        // isEdit flag.
        ManualAuditListItem  item = getItem(index);

        //查看需要进行编辑，需要传入isEdit
        openAuditDetail(item, listType == 1);
    }


    private void openAuditDetail(ManualAuditListItem item, boolean isEdit) {
        Bundle bundle = new Bundle();
        bundle.putString("id", item.getID());
        bundle.putBoolean("isEdit", isEdit);
        // The screen choice repeats the listType test, so isEdit and the activity always agree:
        // type 1 goes to the editable screen.
        if (listType == 1) {
            ActivityLauncher.startActivityForResult(this, ManualSignAuditDetailActivity.class, bundle, 111);
        } else {
            ActivityLauncher.startActivityForResult(this, ManualSignAuditDetail1Activity.class, bundle, 111);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 111 counts, and only when the host is a
        // ManualSignAuditActivity.
        if (Activity.RESULT_OK == resultCode) {
            if (111 == requestCode) {
                FragmentActivity activity = getActivity();
                if(activity instanceof ManualSignAuditActivity){
                    ((ManualSignAuditActivity)activity).unregisterOffsiteReceiver();
                }
            }
        }
    }

    public void refreshList() {
        loadData(true);
    }
}
