/*
 * Screen that lists the members of one topic group, lets the user pick some and hands the picked
 * users to an overridable hook. onCreate binds the views, sets up the list, header and retry click
 * in initViews, then reads the topic id from the intent and starts loadUsers. The server reply
 * drives the empty view (loading, alert or hidden) and, on success, installs a new adapter.
 * Protected methods returning constants or doing nothing (title, adapter flags, onUsersLoaded,
 * onSelectComplete) are the points a subclass overrides. The selection is read back from the
 * adapter only when the complete button is pressed.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.SimpleUserListCheckAdapter;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.model.UserData;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.params.GetTopicAllUserParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class TopicGroupAllUserListActivity extends BaseActivity{
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.tv_complete)
    TextView tv_complete;
    @Bind(R.id.rv1)
    RecyclerView rv1;
    @Bind(R.id.empty_view)
    MyEmptyView empty_view;
    /**
     * Null until the first successful load; selectComplete ignores taps while it is null.
     */
    private SimpleUserListCheckAdapter adapter = null;
    /**
     * Cleared and refilled with the filtered list on each successful load.
     */
    private ArrayList<UserModel> userModels = new ArrayList<>();
    /**
     * Replaced in initViews by the 'noSelectids' intent extra, which is null when the extra is
     * absent; loadUsers checks for null before passing it to the adapter as disabled ids.
     */
    private ArrayList<String> noSelectIds =  new ArrayList<>();
    private String topicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container);
        ButterKnife.bind(this);
        // initViews runs first so the list, header and retry click exist before the request; the
        // retry listener reads topicId only when clicked, so it sees the value set just after.
        initViews(savedInstanceState);
        loadTopicIdFromIntent();
    }

    private void loadTopicIdFromIntent() {

        topicId = this.getIntent().getStringExtra("topic_id");
        loadUsers(topicId);
    }

    /**
     * Hook whose result is the fourth adapter constructor argument; here a new empty list on each
     * call.
     */
    protected ArrayList<String> unregisterOffsiteReceiver() {
        return new ArrayList<>();
    }

    public void loadUsers(String topicId) {
        // The loading state stays until one of the callback branches replaces it with an alert or
        // hides it.
        empty_view.showLoading();
        GetTopicAllUserParam param = new GetTopicAllUserParam(topicId);
        AppUtils2.sendRequest(activity,param,new HttpCallback(){
            @Override
            public void onSuccess(BaseModel result) {
                if(result!=null){
                    // A flag above zero counts as success; zero or negative shows the server's
                    // message in a toast.
                    if(result.getFlag()>0){
                        ArrayList<UserData> userList = (ArrayList<UserData>) result.getRows();
                        if(userList.size()>0){
                            // Walks backwards so removing index i never shifts entries not yet
                            // visited; for statuses [0, -1, -1] it removes index 2, then index 1,
                            // keeping only index 0.
                            for(int i=userList.size()-1;i>=0;i--){
                                if(userList.get(i).getStatus()==-1){
                                    userList.remove(i);
                                }
                            }
                            userModels.clear();
                            // Subclasses see the filtered list after userModels is cleared but
                            // before it is refilled; the same list object is then given to the
                            // adapter, so changes made in the hook are shown.
                            onUsersLoaded(userList);
                            userModels.addAll(userList);
                            // A new adapter is built on every successful load and replaces the old
                            // one on rv1, together with its selection; the last three arguments
                            // come from the overridable hooks.
                            adapter = new SimpleUserListCheckAdapter(TopicGroupAllUserListActivity.this,userList,new ArrayList<String>(),unregisterOffsiteReceiver(),initReceiver(),registerOffsiteReceiver());
                            if(noSelectIds != null){
                                adapter.setDisabledUids(noSelectIds);
                            }
                            rv1.setAdapter(adapter);
                            empty_view.hide();
                        }else{
                            // The list is left untouched here, so an adapter from an earlier load
                            // stays attached.
                            empty_view.setAlert(getString(R.string.no_data_alert));
                        }
                    }else{
                        empty_view.setAlert("获取失败");
                        AppUtils.showToast(TopicGroupAllUserListActivity.this,result.getMsg());
                    }
                }else{
                    empty_view.setAlert("获取失败");
                    AppUtils.showToast(TopicGroupAllUserListActivity.this,"获取话题组成员列表失败");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                AppUtils.showToast(TopicGroupAllUserListActivity.this,"获取话题组成员列表失败");
                empty_view.setAlert("获取失败");
            }
        });
    }

    /**
     * No-op hook called with the filtered member list before it is shown.
     */
    protected void onUsersLoaded(ArrayList<UserData> userList) {    }

    protected boolean registerOffsiteReceiver() {
        return false;
    }

    protected boolean initReceiver() {
        return false;
    }

    /**
     * No-op hook receiving the non-empty list of checked users; override it to act on the choice.
     */
    public void onSelectComplete(ArrayList<UserModel> checkedUids) {    }

    @OnClick(R.id.tv_complete)
    public void selectComplete(){
        // Before a successful load there is no adapter and the tap is ignored; a null or empty
        // selection shows a prompt instead of calling the hook.
        if(adapter != null){
            ArrayList<UserModel> checkedUids = adapter.getCheckedUsers();
            if(checkedUids != null && checkedUids.size()!=0) {
                onSelectComplete(checkedUids);
            }else{
                AppUtils.showToast(this,"请选择用户");
            }
        }
    }

    private void initViews(Bundle savedInstanceState) {
        // The divider inset is read as a float dimension and truncated to whole pixels when passed
        // to the decoration.
        float i = getResources().getDimension(R.dimen.divider_margin_left);
        rv1.setLayoutManager(new LinearLayoutManager(this));
        rv1.addItemDecoration(new DrawableDividerDecoration(this,R.drawable.shape_divider, (int) i));
        noSelectIds = (ArrayList<String>) getIntent().getSerializableExtra("noSelectids");
        // The title comes from the overridable getTitleRes.
        hv_head.setCenterText(getTitleRes());
        empty_view.hide();
        tv_complete.setVisibility(View.VISIBLE);
        tv_complete.setText(R.string.sure);
        tv_complete.setBackgroundColor(AppUtils.getColor2(this,R.color.orange));
        // Tapping the empty view, for example after a failure alert, repeats the request for the
        // current topicId.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUsers(topicId);
            }
        });
    }

    protected int getTitleRes() {return R.string.select;}

    /**
     * Null until onCreate has read the 'topic_id' extra, and null if that extra is absent.
     */
    public String getTopicId() {
        return topicId;
    }
}
