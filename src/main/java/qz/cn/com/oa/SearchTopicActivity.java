/*
 * Runs a keyword search over topic groups and lists the names of the matching groups. onCreate
 * binds the views and registers this activity as the search box's confirm callback. initReceiver
 * then reads the "code" and "showType" extras, prepares the list and brings up the keyboard. Each
 * confirmed keyword reaches onValueSet, which picks one of three requests by showType. The
 * request's callback stores the rows in topicItems, rebuilds the adapter and updates the empty
 * view through registerOffsiteReceiver. Tapping a row opens that group's detail screen and closes
 * this one.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import listener.PositionCallback;
import listener.ValueCallback;
import qz.cn.com.oa.adapter.ItemAdapter;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SearchView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.fragments.ShowItemTopicTreeFragment;
import qz.cn.com.oa.model.TopicItem;
import qz.cn.com.oa.model.params.GetAllTopicGroupParam;
import qz.cn.com.oa.model.params.GetCreateTopicGroupParam;
import qz.cn.com.oa.model.params.GetTopicGroupParam;

public class SearchTopicActivity extends BaseActivity implements PositionCallback,ValueCallback{
    @Bind(R.id.searchView) SearchView searchView;
    @Bind(R.id.recycler_view) RecyclerView recycler_view;
    @Bind(R.id.empty_view) MyEmptyView empty_view;
    /**
     * Holds the last successful result. onPositionChanged indexes into it, so it must stay in step
     * with the adapter that showTopicList builds.
     */
    private ArrayList<TopicItem> topicItems;
    /**
     * Stays -1 when the extra is absent, and then onValueSet sends no request.
     */
    private int showType = -1;
    private String groupCode = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);
        ButterKnife.bind(this);
        searchView.setSureListener(this);
        initReceiver();

    }
    private void initReceiver(){
        groupCode =  getIntent().getStringExtra("code");
        showType = getIntent().getIntExtra("showType",-1);

        // The empty view starts hidden so that nothing shows before the first search.
        empty_view.hide();
        AppUtils2.showEmptyIcon(empty_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The divider is inset on the left by the divider_margin_left dimension, which is
        // truncated from float pixels to int.
        float padding = getResources().getDimension(R.dimen.divider_margin_left);
        recycler_view.addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider,(int)padding));
        // 搜索框布局完成后弹出软键盘
        searchView.getEt_search().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the keyboard is shown after the first layout
                // only. Below API 16 the removal call does not exist, so the listener stays and
                // runs on every layout pass.
                if (Build.VERSION.SDK_INT >= 16)
                    searchView.getEt_search().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewUtils.showKeyboard(searchView.getEt_search());
            }
        });
    }
    @Override
    public void onValueSet(Object value) {
        String searchKey = (String) value;
        // 按传入的showType选择查询接口
        if(showType == 2){
            searchTopicGroups(searchKey);
        }else if(showType == 1){
            searchCreateTopicGroups(searchKey);
        }else if(showType == 0){
            searchAllTopicGroups(searchKey);
        }

    }
    /**
     * The three search methods differ only in the request object. This one sends the key and
     * groupCode, searchCreateTopicGroups sends the same through GetCreateTopicGroupParam, and
     * searchAllTopicGroups adds a fixed 4. Each first shows the loading state and ends in
     * registerOffsiteReceiver on both success and error.
     */
    public void searchTopicGroups(String searchKey) {
        empty_view.showLoading();
        GetTopicGroupParam topicGroupParam = new GetTopicGroupParam(searchKey,groupCode);
        AppUtils2.sendRequest(activity, topicGroupParam, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model != null && model.getFlag() > 0) {
                    // On a flag of zero or less, or on an error, topicItems keeps its old value,
                    // so the empty-view state afterwards follows the previous successful search.
                    topicItems = (ArrayList<TopicItem>) model.getRows();
                    showTopicList(topicItems);
                } else {
                    AppUtils.showToast((Context) SearchTopicActivity.this, model != null ? model.getMsg() : "查询失败");
                }
                registerOffsiteReceiver();
            }
            @Override
            public void onError(int errorNo, String errorMsg) {
                AppUtils.showToast((Context) SearchTopicActivity.this, "查询失败");
                registerOffsiteReceiver();
            }
        });
    }
    public void searchCreateTopicGroups(String searchKey){
        empty_view.showLoading();
        GetCreateTopicGroupParam getCreateTopicGroupParam = new GetCreateTopicGroupParam(searchKey,groupCode);
        AppUtils2.sendRequest(activity, getCreateTopicGroupParam, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model != null && model.getFlag() > 0) {
                    topicItems = (ArrayList<TopicItem>) model.getRows();
                    showTopicList(topicItems);
                } else {
                    AppUtils.showToast((Context) SearchTopicActivity.this, model != null ? model.getMsg() : "查询失败");
                }
                registerOffsiteReceiver();
            }
            @Override
            public void onError(int errorNo, String errorMsg) {
                AppUtils.showToast((Context) SearchTopicActivity.this, "查询失败");
                registerOffsiteReceiver();
            }
        });
    }
    public void searchAllTopicGroups(String searchKey){
        empty_view.showLoading();
        GetAllTopicGroupParam getAllTopicGroupParam = new GetAllTopicGroupParam(searchKey,groupCode,4);
        AppUtils2.sendRequest(activity, getAllTopicGroupParam, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model != null && model.getFlag() > 0) {
                    topicItems = (ArrayList<TopicItem>) model.getRows();
                    showTopicList(topicItems);
                } else {
                    AppUtils.showToast((Context) SearchTopicActivity.this, model != null ? model.getMsg() : "查询失败");
                }
                registerOffsiteReceiver();
            }
            @Override
            public void onError(int errorNo, String errorMsg) {
                AppUtils.showToast((Context) SearchTopicActivity.this, "查询失败");
                registerOffsiteReceiver();
            }
        });
    }
    private void registerOffsiteReceiver() {
        // Hides the empty view when topicItems holds at least one item and otherwise shows the
        // no_data_alert text. A null list counts as empty.
        if (topicItems != null && topicItems.size() > 0) {
            empty_view.hide();
        } else {
            empty_view.setAlert(R.string.no_data_alert);
        }
    }
    public void showTopicList(ArrayList<TopicItem> topicItems){
        // Names are added in the order of topicItems, so adapter position n is topicItems index n.
        // A null list gives an empty adapter, and each call replaces the old adapter with a new
        // one.
        ArrayList<String> listItems = new ArrayList<>();
        if(topicItems != null) {
            for (TopicItem item : topicItems) {
                listItems.add(item.getGroupName());
            }
        }
        ItemAdapter adapter = new ItemAdapter(this,listItems);
        adapter.setOnItemClickListener(this);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onPositionChanged(int position) {
        TopicItem selectTopicItem = topicItems.get(position);
        Intent intent = new Intent(this, BaseFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the group id, the group name, the detail title resource and the fragment class
        // for BaseFragmentActivity to host.
        Bundle bundle = new Bundle();
        bundle.putString("groupid", selectTopicItem.getGroupID());
        bundle.putString("groupName", selectTopicItem.getGroupName());
        bundle.putInt("title", R.string.detail);
        bundle.putSerializable("fragmentClass", ShowItemTopicTreeFragment.class);
        intent.putExtras(bundle);

        // The detail screen is started through activity with request code 1111. This search screen
        // then finishes, so pressing back on the detail screen does not return here.
        activity.startActivityForResult(intent, 1111);
        finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard that was opened after the first layout when the user leaves.
        ViewUtils.hideKeyboard(searchView.getEt_search());
    }
}
