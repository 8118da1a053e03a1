/*
 * Filters a user list handed over by the caller against a keyword typed into the search view, and
 * shows the matches in a pull-to-refresh list. onCreate binds the views, reads the intent extras
 * and then wires the views. onValueSet rebuilds the adapter for each keyword. Depending on the
 * doType extra, onPositionChanged or the header's confirm button returns a result or opens a page.
 * searchResults is shared by both callbacks, so a tapped position indexes the same list the
 * adapter currently shows.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import qz.cn.com.oa.adapter.UserListAdapter;
import listener.PositionCallback;
import listener.ValueCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SearchView;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.UserModel;

public class UserSearchResultActivity extends BaseActivity implements PositionCallback,ValueCallback{
    @Bind(R.id.searchView)
    SearchView searchView;
    @Bind(R.id.refreshRv)
    PullToRefreshRecyclerView refreshRv;
    @Bind(R.id.hv_head)
    HeadView hv_head;

    private MyEmptyView emptyView;
    private UserListAdapter adapter;
    private String doType = null;
    private ArrayList<UserModel> userList;
    private ArrayList<UserModel> searchResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        // The extras must be read first, because the header setup in registerOffsiteReceiver
        // depends on doType.
        initReceiver();
        registerOffsiteReceiver();
    }


    private void initReceiver() {
        // The "list" extra must be present, since onValueSet iterates it without a null check.
        userList = (ArrayList<UserModel>)getIntent().getSerializableExtra("list");
        doType = getIntent().getStringExtra("doType");
    }

    private void registerOffsiteReceiver(){
        searchView.setSureListener(this);
        ((RecyclerView)refreshRv.getRefreshableView()).setLayoutManager(new LinearLayoutManager(this));

        emptyView = new MyEmptyView(activity);
        refreshRv.setEmptyView(emptyView);
        emptyView.hide();
        AppUtils2.showEmptyIcon(emptyView);

        //设置分割线
        float divider_margin_left = getResources().getDimension(R.dimen.divider_margin_left);
        ((RecyclerView) refreshRv.getRefreshableView()).addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider, (int)divider_margin_left));
        // 设置右按钮为确定
        if(doType !=null && (doType.equals("create") || doType.equals("select"))){
            // The header gains a confirm action only for doType create or select, the same two
            // values that turn on multiselect in onValueSet.
            hv_head.getTv_action().setVisibility(View.VISIBLE);
            hv_head.getTv_action().setText("确定");
            hv_head.getTv_action().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // adapter stays null until the first keyword is submitted, so the button does
                    // nothing before a search.
                    if(adapter !=null ){
                        Intent intent = new Intent();
                        intent.putExtra("selectusers",adapter.getSelectedUsers());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            });
        }
    }



    @Override
    public void onValueSet(Object result) {
        // The search view calls this with the submitted keyword; an empty or null keyword leaves
        // searchResults empty, so the no-data alert is shown.
        String keyword = (String) result;
        searchResults = new ArrayList<>();
        if(!TextUtils.isEmpty(keyword)){
            for (UserModel userModel : this.userList) {
                String name = userModel.getRealName();
                String number = userModel.getContactNumber();
                // A user is added once if either the real name or the contact number contains the
                // keyword, with the name checked first; for keyword "13", a number containing 13
                // is enough even when the name does not match.
                if(name.contains(keyword)){
                    searchResults.add(userModel);
                }else if(number.contains(keyword)){
                    searchResults.add(userModel);
                }
            }
        }
        boolean isMultiselect = false;
        if(doType !=null && (doType.equals("create") || doType.equals("select"))){
            isMultiselect = true;
        }
        // A new adapter with fresh, empty selection collections is built on every search, so
        // selections made under an earlier keyword are not carried over.
        adapter = new UserListAdapter(this,searchResults,this,isMultiselect,new ArrayList<String>(),new Hashtable<String, UserModel>());
        ((RecyclerView)refreshRv.getRefreshableView()).setAdapter(adapter);
        if(AndroidUtil.isNotEmpty(searchResults)){
            emptyView.hide();
        }else {
            emptyView.setAlert(R.string.no_search_data_alert);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // With doType show, the tapped user's page is opened for the current enterprise; with
        // select_one, the user is returned under "item" and the screen closes; any other doType
        // ignores taps.
        if("show".equals(doType)){
            UserModel userModel = searchResults.get(position);
            String enterpriseId = AppUtils2.getCurrentEnterpriseId();
            AppUtils2.startBelongEnterpriseFromActivity(activity,enterpriseId,userModel.getUID());
        }else if("select_one".equals(doType)){
            UserModel userModel = searchResults.get(position);
            Intent intent = new Intent();
            intent.putExtra("item",userModel);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
