/*
 * Shows a contact fragment for choosing a department and opens the sign summary screen for the
 * choice. initReceiver sets the title from the title extra, wires the sure button and has a
 * FragmentSwitcher create a ContactFragment with an empty list of selected ids. On sure, no choice
 * opens the summary for the whole company with id 0, and a department choice opens it with that
 * department's id and name. Any other choice opens nothing, and this screen stays open in each
 * case.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.fragments.ContactFragment;
import qz.cn.com.oa.model.DepartmentAndUsers;
import qz.cn.com.oa.util.FragmentSwitcher;

/**
 * 人员选择
 * */
public class SelectUserDepartmentActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.hv_head)
    HeadView hv_head;

    private FragmentSwitcher fragmentSwitcher = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_department);
        ButterKnife.bind(this);
        initReceiver();

    }

    private void initReceiver() {
        String title = getIntent().getStringExtra("title");
        hv_head.setCenterText(title);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.llayout_fragments) {
            @Override
            public Fragment createFragment(String tag) {
                // Only the ContactFragment tag creates a fragment; any other tag gets null.
                if (tag.equals("ContactFragment")) {
                    ContactFragment fragment = new ContactFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("doType", "select_show_sign_history");
                    bundle.putSerializable("selectids", new ArrayList<>());
                    fragment.setArguments(bundle);
                    return fragment;
                }
                return null;
            }
        };
        fragmentSwitcher.showFragment("ContactFragment");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure://确定
                ContactFragment fragment = (ContactFragment) fragmentSwitcher.findFragment("ContactFragment");
                if (fragment != null) {
                    Object obj = fragment.getSelectedResult();
                    if(obj==null){
                        Intent intent = new Intent(this, SignSummaryActivity.class);
                        // The whole-company case puts the extra as the int 0, while the department
                        // case puts the id as a string, so the summary screen gets different extra
                        // types.
                        intent.putExtra("curDempartId", 0);
                        intent.putExtra("departmentName", "全公司");
                        startActivity(intent);
                    }else if(obj instanceof DepartmentAndUsers){
                        DepartmentAndUsers dep = (DepartmentAndUsers) obj;
                        Intent intent = new Intent(this, SignSummaryActivity.class);
                        intent.putExtra("curDempartId", (dep == null ? (Object) 0 : (Object) dep.getID()) + "");
                        intent.putExtra("departmentName", (dep == null ? "全公司" : dep.getName()));
                        startActivity(intent);
                    }

                }
                // Nothing happens when the fragment cannot be found.
                break;
        }
    }

}
