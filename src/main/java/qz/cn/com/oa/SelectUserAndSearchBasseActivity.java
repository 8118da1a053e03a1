/*
 * Shows one contact-picking fragment and returns the user ids picked in it. onCreate binds views
 * and has a FragmentSwitcher create the fragment through initReceiver under the tag "fragment".
 * unregisterOffsiteReceiver then wires the sure button and the header's right action. The header
 * action opens a search screen with the current picks, and its result (code 11) adds the found
 * users' ids to the fragment. The sure button finishes with registerOffsiteReceiver's ids as the
 * result.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;

import java.util.ArrayList;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.fragments.ContactAllCheckFragment;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.FragmentSwitcher;

public class SelectUserAndSearchBasseActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.tv_sure)
    TextView tv_sure;
    /**
     * Created in onCreate; every lookup uses the tag "fragment", which the create method does not
     * check.
     */
    private FragmentSwitcher fragmentSwitcher = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        ButterKnife.bind(this);
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.llayout_content) {
            @Override
            public Fragment createFragment(String tag) {
                return initReceiver();
            }
        };
        fragmentSwitcher.showFragment("fragment");
        unregisterOffsiteReceiver();

    }

    private void unregisterOffsiteReceiver() {
        tv_sure.setOnClickListener(this);
        hv_head.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is not opened when the fragment is not found.
                ContactAllCheckFragment fragment = (ContactAllCheckFragment) fragmentSwitcher.findFragment("fragment");
                if (fragment != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", fragment.getSelectedUsers());
                    bundle.putString("doType", "select");
                    ActivityLauncher.startActivityForResult(activity, UserSearchResultActivity.class,  bundle, 11);
                }

            }
        });
    }

    /**
     * Sets the two display flags first and then copies all intent extras over them, so a caller's
     * extras with the same keys win. Being protected, it can be overridden to supply the fragment.
     */
    protected ContactAllCheckFragment initReceiver() {
        ContactAllCheckFragment fragment = new ContactAllCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCountDefault", false);
        bundle.putBoolean("isShowAll", false);
        bundle.putAll(getIntent().getExtras());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns users under selectusers; only their UIDs are passed on, and
        // they are added to the fragment's existing picks.
        if (resultCode == RESULT_OK && requestCode == 11) {
            ContactAllCheckFragment fragment = (ContactAllCheckFragment) fragmentSwitcher.findFragment("fragment");
            if(fragment!=null){
                ArrayList<UserModel> list=(ArrayList<UserModel>)data.getSerializableExtra("selectusers");
                ArrayList<String> listIds=new ArrayList<>();
                for(UserModel user:list){
                    listIds.add(user.getUID());
                }
                fragment.addSelectedIds(listIds);
            }
        }
    }

    /**
     * Returns null when no fragment is found, and the sure button puts that null into the result
     * as is.
     */
    public ArrayList<String> registerOffsiteReceiver() {
        ContactAllCheckFragment fragment = (ContactAllCheckFragment) fragmentSwitcher.findFragment("fragment");
        if (fragment != null) {
            return fragment.getSelectedIds();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure://确定
                Bundle bundle=new Bundle();
                bundle.putSerializable("selectIds",registerOffsiteReceiver());
                ActivityLauncher.finishWithResult(this,bundle);
                break;
        }
    }

    /**
     * GONE is used, so a hidden button also gives up its space in the layout.
     */
    public void setSureVisible(boolean isVisible) {
        tv_sure.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
