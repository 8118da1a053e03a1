/*
 * Shows a group chat's member grid, its details and the actions on it. onCreate reads topic_id,
 * hides the detail views, sets up the grid and the do-not-disturb switch, then calls
 * loadGroupDetail. On success that sets groupDetail and canManage, shows the details and calls
 * loadMembers, which refills users and gives a new adapter to the grid. Adapter callbacks arrive
 * in onRangeChanged and view clicks in onClick; both start child screens with request codes 1111
 * to 4444. onActivityResult reloads data or adds members according to the code. Because
 * groupDetail is set only after the detail request succeeds, the click handlers check it first.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.TextUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.pelvevik.util.views.recyclerview.GridSpacingItemDecoration;
import com.pelvevik.util.views.recyclerview.WrapContentGridManager;

import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import qz.cn.com.oa.adapter.TopicGroupAllUserAdapter;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.fragments.CreateChildTopicFragment;
import listener.BooleanCallback;
import listener.RangeCallback;
import qz.cn.com.oa.model.GetGroupInfoParam;
import qz.cn.com.oa.model.GroupDetail;
import qz.cn.com.oa.model.LoginRes;
import qz.cn.com.oa.model.UserData;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.params.GetTopicAllUserParam;
import qz.cn.com.oa.model.params.ToDismissGroupParam;
import qz.cn.com.oa.model.params.TopicAddUserParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 查看群聊中所有app人员
 */
public class TopicGroupAllUserActivity extends BaseActivity implements View.OnClickListener, RangeCallback {
    /**
     * Null until loadGroupDetail succeeds; onRangeChanged and the topic-name click do nothing
     * while it is null.
     */
    private GroupDetail groupDetail;

    @Bind(R.id.rv1)
    RecyclerView rv1;
    /*
    * 群聊id
    * */
    private String topicId;
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.tvCreator)
    TextView tvCreator;
    @Bind(R.id.tvChatRecords)
    View tvChatRecords;
    @Bind(R.id.tv_delete_files)
    View tv_delete_files;

    @Bind(R.id.tvDismissGroup)
    View tvDismissGroup;
    @Bind(R.id.tv_topic_name)
    TextView tv_topic_name;//话题组名称

    /**
     * True only when the group status is 0, the current user is the creator and topicId is not a
     * local group id. It gates renaming, dismissing, changing the manager and, together with
     * hasEnterprise, adding members in the adapter.
     */
    private boolean canManage;

    @Bind(R.id.tv_change_manager)
    TextView tv_change_manager;
    @Bind(R.id.ivDismissIcon)
    TextView ivDismissIcon;
    @Bind(R.id.switch_not_disturb)
    Switch switch_not_disturb;

    /**
     * Holds the members left after status -1 entries are dropped, in the same order as the list
     * given to the adapter, so an adapter position can index it.
     */
    private ArrayList<UserData> users = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_group_alluser);
        ButterKnife.bind(this);
        // topicId must be read first, because initViews, the notification query and both requests
        // use it.
        loadTopicIdFromIntent();
        initViews();
        bindClickListeners();
        loadGroupDetail();

    }

    private void bindClickListeners() {
        tv_topic_name.setOnClickListener(this);
        tvChatRecords.setOnClickListener(this);
        tv_delete_files.setOnClickListener(this);
        tv_change_manager.setOnClickListener(this);
    }

    private void loadTopicIdFromIntent() {
        this.topicId = getIntent().getStringExtra("topic_id");
    }

    public void initViews() {
        // Local group ids get the public chatroom title.
        if (AppUtils2.isLocalGroupId(topicId)) {
            hv_head.setCenterText(R.string.public_chatroom);
        }
        // The detail views start hidden; showGroupDetail makes them visible only for helper group
        // ids.
        tv_topic_name.setVisibility(View.GONE);

        tvCreator.setVisibility(View.GONE);

        tvDismissGroup.setVisibility(View.GONE);
        ivDismissIcon.setVisibility(View.GONE);

        // Grid with 4 columns.
        WrapContentGridManager gridManager = new WrapContentGridManager(this, 4);

        // The same pixel size is used for both the horizontal and the vertical spacing.
        int s = AppUtils.getDimensionPixelSize2(activity, R.dimen.margin_top_bottom_primary);


        rv1.addItemDecoration(new GridSpacingItemDecoration(s, s));
        rv1.setLayoutManager(gridManager);

        setupNotDisturbSwitch();
    }

    /**
     * Receives the asynchronous notification status and holds the activity only weakly, so a
     * pending callback does not keep it alive. If the activity has been collected, get() returns
     * null and the resulting exception is caught and printed.
     */
    private static class SwitchStateListener implements BooleanCallback {
        private WeakReference<TopicGroupAllUserActivity> activityRef = null;

        public SwitchStateListener(TopicGroupAllUserActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResult(boolean value) {
            try {
                // The switch is set to the inverse of the value received. If this arrives after
                // the listener below is installed and changes the checked state, that listener
                // fires and writes the status back.
                activityRef.get().switch_not_disturb.setChecked(!value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置免打扰开关
     */
    private void setupNotDisturbSwitch() {
        //获取topicId所对应的会话是否被设置消息免打扰
        OAApplication.getInstance().getNotificationStatus(Conversation.ConversationType.GROUP, topicId, new SwitchStateListener(this));

        switch_not_disturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to DO_NOT_DISTURB and unchecked maps to NOTIFY, and the result is
                // sent for this group conversation.
                Conversation.ConversationNotificationStatus status = Conversation.ConversationNotificationStatus.NOTIFY;
                if (isChecked) {//开关开启,免打扰
                    status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
                }
                OAApplication.getInstance().setNotificationStatus(Conversation.ConversationType.GROUP, topicId, status);
            }
        });
    }

    /**
     * The loading indicator stays up on success, because loadMembers takes it over and dismisses
     * it; the failure paths here dismiss it themselves.
     */
    public void loadGroupDetail() {
        showLoading();
        GetGroupInfoParam param = new GetGroupInfoParam(topicId);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                if (response != null && response.getFlag() > 0) {
                    groupDetail = (GroupDetail) response.getRows();
                    String crtUid = AppUtils2.getCurrentUid();
                    // For example, status 0 with the creator equal to the current uid on a
                    // non-local id gives true; status -1 or another creator gives false.
                    canManage = groupDetail.getStatus() == 0 && groupDetail.getCreatorAccountID().equals(crtUid) && !AppUtils2.isLocalGroupId(topicId);
                    showGroupDetail(groupDetail);
                    loadMembers();
                } else {
                    // Shows the server message when there is a response, otherwise the fixed
                    // failure text.
                    AppUtils.showToast(TopicGroupAllUserActivity.this, response != null ? response.getMsg() : "获取讨论组详情失败");
                    dismissLoading();
                }
            }

            @Override
            public void onError(int id, String error) {
                AppUtils.showToast(TopicGroupAllUserActivity.this, "获取讨论组详情失败");
                dismissLoading();
            }
        });

    }

    private void showGroupDetail(GroupDetail groupDetail) {
        // Only helper group ids get their details shown; for any other id the views stay hidden as
        // initViews left them.
        if (AppUtils2.isHelperId(groupDetail.getGroupID())) {
            int status = groupDetail.getStatus();
            String gName = groupDetail.getGroupName();
            tv_topic_name.setText(gName);

            // Status -1 shows the dismissed marker.
            if (status == -1) {
                ivDismissIcon.setVisibility(View.VISIBLE);
            } else {
                ivDismissIcon.setVisibility(View.GONE);
            }
            tv_topic_name.setVisibility(View.VISIBLE);

            tvCreator.setVisibility(View.VISIBLE);
            String creator = groupDetail.getCreateName();
            String creatorForamt = ViewUtils.getStringRes(activity, R.string.topic_group_alluser_creator);


            // The address is built as department-place, for example "Sales-Beijing", and is
            // blanked when isNoEnterprise is true.
            String address = groupDetail.getDepartmentName() + "-" + groupDetail.getPlaceName();
            if (AppUtils2.isNoEnterprise()) {
                address = "";
            }


            if (canManage) {

                tv_change_manager.setVisibility(View.VISIBLE);
                ViewUtils.setCompoundDrawableIcons(tv_topic_name, -1, R.drawable.edit_topic_name_icon);
                // The dismiss click listener is attached only here, so the dismiss view reacts
                // only for managers.
                tvDismissGroup.setOnClickListener(this);
                tvDismissGroup.setVisibility(View.VISIBLE);

            } else {
                tv_change_manager.setVisibility(View.GONE);
                ViewUtils.setCompoundDrawableIcons(tv_topic_name, -1, -1);
                // INVISIBLE hides the dismiss view but keeps its layout space, unlike GONE.
                tvDismissGroup.setVisibility(View.INVISIBLE);
            }

            String createTime = AppUtils.formatDateFull(groupDetail.getCreateTime());
            // The format string receives the creator name, the address coloured bright white and
            // the formatted create time, in that order.
            String creatorText = String.format(creatorForamt, creator, TextUtil.formatColoredText(activity, address, R.color.bright_white), createTime);

            TextUtil.setHtmlText(tvCreator, creatorText);
        }
    }

    /**
     * Shows loading again, fetches the members, drops those with status -1 and builds a new
     * adapter on each call.
     */
    public void loadMembers() {
        showLoading();
        GetTopicAllUserParam param = new GetTopicAllUserParam(topicId);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                if (response != null && response.getFlag() > 0) {
                    ArrayList<UserData> urs = (ArrayList<UserData>) response.getRows();

                    //剔除状态为-1的成员
                    for (int i = urs.size() - 1; i >= 0; i--) {
                        int status = urs.get(i).getStatus();
                        if (status == -1) {
                            urs.remove(i);
                        }
                    }
                    // users is refilled in place rather than replaced, so it mirrors urs in the
                    // same order.
                    users.clear();
                    users.addAll(urs);
                    boolean add = AppUtils2.hasEnterprise();

                    // The third argument enables member selection only when the user can manage
                    // the group and hasEnterprise is true.
                    TopicGroupAllUserAdapter adapter = new TopicGroupAllUserAdapter(urs, TopicGroupAllUserActivity.this  //选人时候add限制
                            , canManage && add);
                    adapter.setListener(TopicGroupAllUserActivity.this);
                    rv1.setAdapter(adapter);

                } else {
                    AppUtils.showToast(TopicGroupAllUserActivity.this, response != null ? response.getMsg() : "话题组成员列表获取失败");
                }
                // Runs on both success-path branches; onError dismisses separately.
                dismissLoading();
            }

            @Override
            public void onError(int id, String error) {
                AppUtils.showToast(TopicGroupAllUserActivity.this, "话题组成员列表获取失败");
                dismissLoading();
            }
        });
    }

    /**
     * Adapter callback. For where 0, role is the member's position.
     */
    @Override
    public void onRangeChanged(int where, int role) {
        if (groupDetail != null) {

            // 0: 点击成员, -1: 删除成员, 1: 添加成员
            if (where == 0) {
                // role indexes users, which has the same order as the adapter's list.
                UserModel model = users.get(role);
                // The enterprise id is derived from the group id and opens the tapped member's
                // page within that enterprise.
                String eid = AppUtils2.getEnterpriseIdFromGroupId(Conversation.ConversationType.GROUP, topicId);
                AppUtils2.startBelongEnterpriseFromActivity(activity, eid, model.getUID());

            } else if (where == -1) {
                Intent intent = new Intent(this, TopicGroupAllUserDeleteActivity.class);
                intent.putExtra("topic_id", topicId);
                // The delete screen returns to code 2222.
                startActivityForResult(intent, 2222);
            } else if (where == 1) {
                // With no parent group id, the generic selector is used; otherwise the child-group
                // fragment opens in "select" mode. Both pass the current member UIDs and return to
                // code 1111.
                if (TextUtils.isEmpty(groupDetail.getUpGroupID())) {
                    Intent intent = new Intent(this, SelectUserAndSearchBasseActivity.class);
                    ArrayList<String> userids = new ArrayList<>();
                    for (UserModel user : users) {
                        userids.add(user.getUID());
                    }
                    intent.putExtra("defalueSelctIds", userids);
                    startActivityForResult(intent, 1111);
                } else {
                    ArrayList<String> userids = new ArrayList<>();
                    for (UserModel user : users) {
                        userids.add(user.getUID());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("doType", "select");
                    bundle.putString("groupid", groupDetail.getGroupID());
                    bundle.putString("groupName", groupDetail.getGroupName());

                    bundle.putStringArrayList("selectids", userids);

                    AppUtils2.startFragmentActivityWithBundleForResult(activity, CreateChildTopicFragment.class, bundle, R.string.create_child_group, 1111);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled screens change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1111) {
                if (data != null) {
                    ArrayList<String> userids = null;
                    // The result key matches the screen that onRangeChanged started: selectIds
                    // from the selector, list from the child-group fragment. The same UpGroupID
                    // test keeps the two paths paired.
                    if (TextUtils.isEmpty(groupDetail.getUpGroupID())) {
                        userids = (ArrayList<String>) data.getSerializableExtra("selectIds");
                    } else {
                        userids = (ArrayList<String>) data.getSerializableExtra("list");
                    }


                    // A null or empty selection sends no request.
                    if (userids != null && userids.size() > 0) {
                        addMembers(userids, topicId);
                    }

                }
            } else if (requestCode == 2222) {
                // Members changed on the delete screen, so the grid is reloaded.
                if (data != null) {
                    //需要刷新数据
                    loadMembers();
                }
            } else if (requestCode == 3333) {
                // The new name is shown directly, without reloading the details.
                if (data != null) {
                    String newTopicName = data.getStringExtra("topicName");
                    tv_topic_name.setText(newTopicName);
                }
            } else if (requestCode == 4444) {
                // After a manager change, the details are reloaded, which recomputes canManage and
                // then reloads the members.
                if (data != null) {
                    loadGroupDetail();
                }
            }
        }
    }

    /**
     * Sends the chosen UIDs for group gid. On success it reloads the members; otherwise it shows
     * the server message or the fixed failure text. No loading indicator is shown here.
     */
    public void addMembers(ArrayList<String> memeberList, String gid) {
        TopicAddUserParam param = new TopicAddUserParam(gid, memeberList);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                if (response != null) {
                    if (response.getFlag() > 0) {
                        loadMembers();
                    } else {
                        AppUtils.showToast(TopicGroupAllUserActivity.this, response.getMsg());
                    }
                } else {
                    AppUtils.showToast(TopicGroupAllUserActivity.this, "添加成员失败");
                }

            }

            @Override
            public void onError(int id, String error) {
                AppUtils.showToast(TopicGroupAllUserActivity.this, "添加成员失败");
            }
        });

    }

    @Override
    public void onClick(View v) {
        int rid = v.getId();
        if (rid == R.id.tvChatRecords) {

            Intent intent = new Intent(this, HistoryMessageActivity.class);
            intent.putExtra("targetId", topicId);
            intent.putExtra("enterpriseCode", AppUtils2.getEnterpriseIdFromGroupId(Conversation.ConversationType.GROUP, topicId));
            boolean ishas = false;
            // For ids starting with L_, the power to delete history files goes to a manager login;
            // for other groups it goes to the creator.
            if (topicId.startsWith("L_")) {
                LoginRes mLoginRes = OAApplication.getInstance().getLoginData();
                if (mLoginRes != null && mLoginRes.getIsManager()) {//总经理身份
                    ishas = true;
                }
            } else {
                String crtUid = AppUtils2.getCurrentUid();
                // Stays false while groupDetail has not loaded yet.
                ishas = groupDetail != null && groupDetail.getCreatorAccountID().equals(crtUid);
            }

            intent.putExtra("isHasDeleteFilePower", ishas);
            startActivity(intent);
        } else if (rid == R.id.tvDismissGroup) {
            // Dismissal runs only after the user confirms in the dialog; cancel just closes it.
            final ButtonDialog dialog = new ButtonDialog(TopicGroupAllUserActivity.this);
            dialog.setContent("确定要解散该话题组吗？");
            dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissGroup();
                    dialog.dismiss();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (rid == R.id.tv_delete_files) {
            Intent intent = new Intent(this, FileHistoryActivity.class);
            // The history file screen receives topicId under the key targerId.
            intent.putExtra("targerId", topicId);
            startActivity(intent);
        } else if (rid == R.id.tv_topic_name) {
            //话题组名称修改
            if (groupDetail != null) {
                if (canManage) {
                    // Renaming opens only for managers, and the new name returns to code 3333.
                    EditTopicNameActivity.start(activity, groupDetail.getGroupID(), groupDetail.getGroupName(), 3333);
                }
            }
        } else if (rid == R.id.tv_change_manager) {
            // The manager-change screen returns to code 4444.
            TopicGroupAllUserChangeMangerActivity.start(activity, topicId, 4444);
        }
    }

    /**
     * On success, finishes this screen with an empty result bundle. The toast and dismissLoading
     * run in every success case, after finishing as well.
     */
    public void dismissGroup() {
        showLoading();
        ToDismissGroupParam param = new ToDismissGroupParam(topicId);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {

            @Override
            public void onSuccess(BaseModel response) {
                if (response != null && response.getFlag() > 0) {
                    Bundle bundle = new Bundle();
                    ActivityLauncher.finishWithResult(activity, bundle);
                }
                AppUtils.showToast(TopicGroupAllUserActivity.this, response != null ? response.getMsg() : "解散话题组失败");
                dismissLoading();
            }

            @Override
            public void onError(int id, String error) {
                AppUtils.showToast(TopicGroupAllUserActivity.this, "解散话题组失败");
                dismissLoading();
            }
        });


    }
}
