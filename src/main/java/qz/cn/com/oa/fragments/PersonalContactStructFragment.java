/*
 * Contact structure screen for the personal address book. It reuses ContactStructFragment, adds a
 * title header with no left icon, and gets its department tree from AppUtils2.buildDepartmentTree.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;
import android.view.View;

import com.pelvevik.util.LayoutParamsUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 个人通讯录的结构
 */
public class PersonalContactStructFragment extends ContactStructFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base setup runs first, so the content area that addContentViewAt inserts into exists
        // before the header is added.
        super.onViewCreated(view, savedInstanceState);

        //显示个人通讯录的headView
        HeadView headView = new HeadView(baseActivity);
        headView.setLeftIconVisible(false);
        headView.setCenterText(R.string.main_contact);
        addContentViewAt(headView, LayoutParamsUtils.createLinearLayoutParams());
    }


    @Override
    protected DepartmentAndUsers loadDepartmentData() {
        // The tree is rebuilt on each call from the hosting activity; the two false flags are
        // passed through unchanged.
        return AppUtils2.buildDepartmentTree(baseActivity, false, false);
    }

}
