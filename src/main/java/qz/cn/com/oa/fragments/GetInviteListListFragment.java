/*
 * Paged list of invited external contacts, loaded through RefreshListFragment with a
 * GetInviteParam request. Swipe support is attached in initViews and shared with the adapter. The
 * adapter's select callback, onSizeChanged, deletes the contact on the server and then removes
 * that row locally. A search header and a title-bar icon open screens for adding external
 * contacts, and tapping the title shows a deletion notice.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.listener.IndexChangeListener;
import com.pelvevik.util.listener.SizeChangeListener;
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.BaseFragmentActivity;
import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.InviteListAdapter;
import qz.cn.com.oa.component.SearchView;
import qz.cn.com.oa.component.swipeutil.SwipeOpenItemTouchHelper;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.InviteUser;
import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.model.params.GetInviteParam;
import qz.cn.com.oa.model.params.RemoveOutPeopleParam;

//查看邀请列表
public class GetInviteListListFragment extends RefreshListFragment<InviteUser>
        implements IndexChangeListener,SizeChangeListener{
    private SwipeOpenItemTouchHelper swipeHelper;

    private InviteListAdapter inviteAdapter=null;
    @Override
    protected RecyclerView.Adapter createAdapter(Context context, ArrayList<InviteUser> items) {
        // Keeps the adapter in inviteAdapter, which initViews, onDataChanged and removeUser use
        // directly, so the adapter must exist before those run.
        return newAdapter(context,items);
    }

    @Override
    protected void initViews() {
        swipeHelper=new SwipeOpenItemTouchHelper(new SwipeOpenItemTouchHelper.SwipeConfig(16));
        swipeHelper.attachToRecyclerView(getRecyclerView());
        // Rows close once their action is taken, and the adapter holds the helper to close rows
        // itself.
        swipeHelper.setCloseOnAction(true);
        inviteAdapter.setTouchHelper(swipeHelper);
        initTitleAlert();
    }

    private void initTitleAlert() {
        final BaseFragmentActivity activity= (BaseFragmentActivity)getActivity();
        // With no activity attached, the title icon and click handler are not set.
        if(activity!=null){
            AppUtils2.setAlertIcon(activity.getHeadView().getTv_title(),true);
            activity.getHeadView().getTv_title().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.showDialogById(activity, R.string.delete_external_contact_alert);
                }
            });

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SearchView searchView=new SearchView(baseActivity);
        searchView.setAlert(R.string.alert_please_input_phone);
        // Index 0 places the search view above the first list row.
        addHeaderView(0,searchView);
        searchView.setTvContentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.startFragmentActivityFromContext(
                        baseActivity, AddExternalContactListFragment.class, R.string.add_external_contact_title);
            }
        });
        // The add-history icon is only set up when hosted by a BaseFragmentActivity.
        if(getActivity() instanceof BaseFragmentActivity){
            BaseFragmentActivity activity= (BaseFragmentActivity) getActivity();
            activity.getHeadView().setRightIconVisible(View.VISIBLE);
            activity.getHeadView().setRightIcon(R.drawable.add_history_icon);
            activity.getHeadView().setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.startFragmentActivityFromContext(baseActivity,AddExternalContactHistoryListFragment.class, R.string.external_contact_title);
                }
            });
        }
    }

    protected BaseRecyclerAdapter newAdapter(Context context, ArrayList<InviteUser> items) {
        inviteAdapter= new InviteListAdapter(context,items);
        inviteAdapter.setItemClickListener(this);
        inviteAdapter.setSelectListener(this);
        return inviteAdapter;
    }
    @Override
    protected BaseHttpParam createParam() {
        return new GetInviteParam();
    }

    @Override
    public void onIndexChanged(int position) {

    }

    @Override
    public void onSizeChanged(int viewId, final int position) {
        removeUser(position);
    }

    @Override
    protected void onDataChanged(List<InviteUser> data) {
        // Closes any swiped-open row whenever the data changes, so its open state does not carry
        // over to a different user.
        inviteAdapter.closeOpenedItem();
    }

    private void removeUser(final int position) {
        // The user object is captured, not just the position, because the list may change before
        // the response arrives. The current index is looked up again on success.
        final InviteUser user=getItem(position);
        RemoveOutPeopleParam param=new RemoveOutPeopleParam(user.getUID());
        AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel r) {
                int index=items.indexOf(user);
                if(r.getFlag()>0){
                    // If the user has already left the list, nothing is removed.
                    if(index<0){
                        return;
                    }
                    items.remove(index);
                    inviteAdapter.notifyItemRemoved(index);
                    // Re-binds every row from the removed index onward so their positions are
                    // current. Example: removing index 2 of 5 rows re-binds rows 2 to 3 of the
                    // remaining four.
                    inviteAdapter.notifyItemRangeChanged(index, inviteAdapter.getItemCount());
                }else{
                    AndroidUtil.showToast(baseActivity,r.getMsg());
                }
            }
            @Override
            public void onError(int errCode, String msg) {
                // A network error shows a generic failure toast and leaves the row in place.
                AndroidUtil.showToastRes(baseActivity, R.string.delete_fail);
            }
        });

    }
}
