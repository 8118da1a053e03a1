/*
 * Lists join-company applications on three tabs, one page fragment each with a "status" argument
 * of 0, 1 or 2. Setup sets the tab titles and header through the base class and sends a place-data
 * request. The StateCallback methods refresh the affected pages and switch to the tab that now
 * matches. Refreshing skips any page that has not been created yet.
 */
package qz.cn.com.oa;

import android.os.Bundle;

import com.pelvevik.util.fragment.BaseFragment;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import listener.StateCallback;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.fragments.ManageApplyJoinCompanyListFragment;
import qz.cn.com.oa.model.params.GetPlaceParam;

public class ApplyJoinCompanyActivity extends AppBaseFragmentTabActivity implements
        StateCallback {

    @Override
    protected void initReceiver() {
        // Runs inside the base class's onCreate before the fragments are bound, so the titles are
        // in place first.
        setTabTitles(R.array.apply_join_company_type);
        showTitle(R.string.apply_join_company);
        loadData();
    }

    private void loadData(){
        requestPlaces();
    }

    /**
     * 获取省市区地址库
     */
    private void requestPlaces(){
        GetPlaceParam param = new GetPlaceParam();
        AppUtils2.sendRequest(activity,param,new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
            }

            @Override
            public void onError(int code, String messgae) {

            }
        });
    }


    @Override
    protected ArrayList<BaseFragment> registerOffsiteReceiver() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // The loop index is both the page position and the status argument, so tab i shows the
        // list for status i.
        for (int i = 0; i < 3; i++) {
            ManageApplyJoinCompanyListFragment fragment = new ManageApplyJoinCompanyListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("status", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    public void unregisterOffsiteReceiver() {
        // Refreshes pages 0 and 1 and then moves to page 1.
        refreshFragment(0);
        refreshFragment(1);
        selectTab(1);
    }

    @Override
    public void onHide() {
        // Refreshes pages 0 and 2 and then moves to page 2.
        refreshFragment(0);
        refreshFragment(2);
        selectTab(2);
    }

    @Override
    public void onDismiss() {
        // Only page 2 is refreshed before switching to it.
        refreshFragment(2);
        selectTab(2);
    }

    private void refreshFragment(int item) {
        ManageApplyJoinCompanyListFragment fragment = (ManageApplyJoinCompanyListFragment) getFragment(item);
        // getFragment returns null for a page the pager has not created yet. Such a page has
        // nothing to refresh.
        if (fragment != null) {
            fragment.refreshList();
        }
    }
}
