/*
 * Paged list of requests to join the company, filtered by a status read from the arguments.
 * Tapping an item, through either the adapter's select or item-click callback, opens
 * ApplyJoinCompanyAuditActivity with that item and status. When the audit screen returns, one of
 * its boolean extras decides which StateCallback method the host activity receives, if the host
 * implements that interface.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.listener.SizeChangeListener;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;

import qz.cn.com.oa.ApplyJoinCompanyAuditActivity;
import qz.cn.com.oa.adapter.ApplyJoinCompanyAdapter;
import listener.StateCallback;
import qz.cn.com.oa.model.ApplyJoinCompanyItem;
import qz.cn.com.oa.model.params.BasePageParam;
import qz.cn.com.oa.model.params.ManageApplyJoinCompanyListParam;

public class ManageApplyJoinCompanyListFragment extends RefreshUpDownListFragment<ApplyJoinCompanyItem> implements IndexChangeListener, SizeChangeListener {


    /**
     * Read from the "status" argument. The request parameter and the adapter both take its int
     * value when they are built, so it must be set in initViews before they are created, or they
     * see 0.
     */
    private int status = 0;


    @Override
    protected RecyclerView.Adapter createAdapter(Context context, ArrayList list) {
        return newApplyAdapter(context, list);
    }


    @Override
    protected void initViews() {
        status = getArguments().getInt("status");
    }

    @Override
    protected BasePageParam createParam() {
        return new ManageApplyJoinCompanyListParam(status);
    }

    protected BaseRecyclerAdapter newApplyAdapter(Context context, ArrayList<ApplyJoinCompanyItem> list) {
        // Both listeners point at this fragment, so a select and a plain item click lead to the
        // same audit page.
        ApplyJoinCompanyAdapter adapter = new ApplyJoinCompanyAdapter(context, list, status);
        adapter.setSelectListener(this);
        adapter.setItemClickListener(this);
        return adapter;
    }

    @Override
    public void onSizeChanged(int size, int pos) {
        // size is ignored; only the position picks the item.
        ApplyJoinCompanyItem m = getItem(pos);
        openAuditPage(m);
    }

    @Override
    public void onIndexChanged(int index) {
        ApplyJoinCompanyItem m = getItem(index);
        openAuditPage(m);
    }

    private void openAuditPage(ApplyJoinCompanyItem m){
        Bundle b = new Bundle();
        b.putSerializable("item", m);
        b.putInt("status", status);
        ActivityLauncher.startActivityForResult(this, ApplyJoinCompanyAuditActivity.class, b, 111);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 111 is handled, and the result code is not checked; a null Intent means
        // there is nothing to act on.
        if(requestCode == 111 && data != null){
            boolean agree = data.getBooleanExtra("isApplyAgree", false);
            boolean reject = data.getBooleanExtra("isApplyReject", false);
            boolean revokeReject = data.getBooleanExtra("isRevokeRejectApply", false);
            // Extras are checked in a fixed order, agree, then reject, then revoke-reject, so if
            // several are true only the first applies.
            if(agree) {
                onApplyAgreed();
            }else if(reject){
                onApplyRejected();
            }else if(revokeReject){
                onRevokeRejected();
            }
        }
    }

    private void onApplyAgreed(){
        FragmentActivity activity = getActivity();
        // A host that does not implement StateCallback is skipped without notice; the two handlers
        // below use the same guard.
        if(activity instanceof StateCallback){
            StateCallback sc = (StateCallback) activity;
            sc.unregisterOffsiteReceiver();
        }
    }

    private void onApplyRejected(){
        FragmentActivity activity = getActivity();
        if(activity instanceof StateCallback){
            StateCallback sc = (StateCallback) activity;
            sc.onHide();
        }
    }

    private void onRevokeRejected(){
        FragmentActivity activity = getActivity();
        if(activity instanceof StateCallback){
            StateCallback sc = (StateCallback) activity;
            sc.onDismiss();
        }
    }

    public void refreshList(){
        loadData(true);
    }
}
