/*
 * Contact tab container that reuses ContactAllFragment's list and structure pages, substituting
 * MainContactListFragment and MainContactStructFragment, and adds a custom header on top. The
 * header's search icon opens UserSearchResultActivity in "show" mode with the currently loaded
 * contacts, using request code 1111.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;
import android.view.View;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.AndroidUtil;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.UserSearchResultActivity;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.model.UserModel;

public class MainContactAllFragment extends ContactAllFragment{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built after super.onViewCreated so the base views exist; addCenterViewAt(0, …) inserts
        // it as the first center view.
        HeadView headView = new HeadView(baseActivity);
        headView.setCenterText(R.string.main_contact);
        headView.setLeftIconVisible(false);
        headView.setRightIcon(R.drawable.icon_search);
        headView.setCenterAlert(R.string.contact_head_alert);
        headView.setRightIconVisible(View.VISIBLE);
        headView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putSerializable("list", getSelectedUsers());
                b.putString("doType", "show");
                ActivityLauncher.startActivityForResult(MainContactAllFragment.this, UserSearchResultActivity.class, b, 1111);
            }
        });
        addCenterViewAt(0, headView);
    }


    @Override
    protected Class<? extends BaseFragment> getListFragmentClass() {
        return MainContactListFragment.class;
    }

    @Override
    protected Class<? extends BaseFragment> getStructFragmentClass() {
        return MainContactStructFragment.class;
    }

    @Override
    public String getHeadTitle() {
        return AndroidUtil.getString2(baseActivity, R.string.main_contact);
    }

    @Override
    public ArrayList<UserModel> getSelectedUsers(){
        // Assumes the page at index 0 is the list fragment. Returns null if that page does not
        // exist yet, so the search screen may receive a null list.
        MainContactListFragment fg = (MainContactListFragment) getFragmentAt(0);
        return fg != null ? fg.loadCachedItems() : null;
    }
}
