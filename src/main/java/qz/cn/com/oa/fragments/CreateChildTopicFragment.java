/*
 * Shows the members of a group fetched from the server and lets the user tick some of them, then
 * either creates a child topic group or returns the newly ticked ids. The fragment arguments read
 * in onViewCreated choose the behaviour: doType "select" hides the name and select-all rows and
 * shows the complete button. onViewCreated calls initView, which calls loadMembers; that builds
 * the adapter and registers this fragment as its select listener, so each tick calls
 * onStringResult and refreshes the count. Submit goes through onClick to createGroup, which either
 * notifies members and returns a message result or shows a forward dialog when a message to
 * forward was passed in.
 */
package qz.cn.com.oa.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.TextUtil;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Hashtable;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.UserListAdapter;
import listener.StringBooleanCallback;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.dialog.ForwardMessageDialog;
import qz.cn.com.oa.model.CustomDiscussionMessage;
import qz.cn.com.oa.model.GroupIdModel;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.params.CreateTopicGroupParam;
import qz.cn.com.oa.model.params.GetRootGroupPersonParam;

/**
 * Implements the click, tick and pull-to-refresh callbacks itself, so one instance serves all
 * three listeners.
 */
public class CreateChildTopicFragment extends BaseFragment implements View.OnClickListener, StringBooleanCallback, PullToRefreshBase.OnRefreshListener {

    @Bind(R.id.tv_submit)
    TextView tv_submit;
    @Bind(R.id.et_topicname)
    EditText et_topicname;
    @Bind(R.id.tv_all_count)
    TextView tv_all_count;
    @Bind(R.id.tv_select_all)
    TextView tv_select_all;
    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;
    @Bind(R.id.tv_complete)
    TextView tv_complete;

    /**
     * Shows a loading state from initView until the first response replaces it with an alert or
     * hides it.
     */
    private MyEmptyView emptyView = null;
    /**
     * Stays null until the first successful load; onClick ignores every click while it is null.
     */
    private UserListAdapter<UserModel> adapter = null;
    /**
     * When non-null, a created group is used to forward this message instead of sending the
     * discussion notice.
     */
    private MessageContent forwardMessage;
    private String groupId = null;
    private String groupName = null;
    /**
     * When true, createGroup skips the directional message and the chat launch and only returns
     * the result.
     */
    private boolean fromConversation = false;
    /**
     * Ids handed to the adapter as the initial selection; in select mode they are left out of the
     * returned list.
     */
    private ArrayList<String> selectIds = null;
    private String doType = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = ViewUtils.inflateView(container, R.layout.activity_create_child_group);
        // Fills the @Bind fields through the generated binder, so it has to run before initView
        // reads them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments every field keeps its default, and loadMembers is called with a null
        // group id.
        Bundle args = getArguments();
        if (args != null) {
            forwardMessage = args.getParcelable("forwardMsg");
            fromConversation = args.getBoolean("isFromConver", false);
            selectIds = args.getStringArrayList("selectids");
            groupId = args.getString("groupid");
            groupName = args.getString("groupName");
            doType = args.getString("doType");

        }
        initView(view);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull reloads the same group; loadMembers builds a new adapter on success, so the list
        // is replaced rather than appended.
        loadMembers(groupId);
    }

    private void initView(View view) {
        tv_complete.setOnClickListener(this);
        refreshRecyclerView.setOnRefreshListener(this);
        tv_submit.setOnClickListener(this);
        emptyView = new MyEmptyView(baseActivity);
        emptyView.showLoading();
        refreshRecyclerView.setEmptyView(emptyView);
        View view_selectAll = view.findViewById(R.id.tv_select_all);
        view_selectAll.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) refreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        // getDimension returns pixels as a float, and the int cast drops the fraction, e.g. 15.75
        // becomes 15.
        float left = getResources().getDimension(R.dimen.divider_margin_left);
        recyclerView.addItemDecoration(new DrawableDividerDecoration(baseActivity, R.drawable.shape_divider, (int) left));
        // Select mode hides the parent views, so the whole select-all row and name row disappear,
        // not only the inner widgets.
        if ("select".equals(doType)) {
            baseActivity.setCenterTitle("选择成员");
            tv_complete.setVisibility(View.VISIBLE);
            ((View) view_selectAll.getParent()).setVisibility(View.GONE);
            ((View) et_topicname.getParent()).setVisibility(View.GONE);
        }
        loadMembers(groupId);
    }


    private void loadMembers(String groupID) {
        GetRootGroupPersonParam param = new GetRootGroupPersonParam(groupID);
        AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // A flag above zero is the success signal; a null model or a flag of zero or less
                // shows the failure alert.
                if (baseModel != null && baseModel.getFlag() > 0) {
                    ArrayList<UserModel> results = (ArrayList<UserModel>) baseModel.getRows();
                    // A fresh adapter with an empty Hashtable is built on every successful load
                    // and starts from selectIds; the listener is attached after it is set on the
                    // list.
                    adapter = new UserListAdapter<>(baseActivity, results, null, true, selectIds, new Hashtable<>());
                    ((RecyclerView) refreshRecyclerView.getRefreshableView()).setAdapter(adapter);
                    adapter.setSelectListener(CreateChildTopicFragment.this);
                    if (results.size() == 0) {
                        emptyView.setAlert(getString(R.string.no_data_alert));
                    } else {
                        emptyView.hide();
                    }
                    // Runs after the adapter exists, so the count reflects the initial selection,
                    // e.g. two preselected ids give a count of 2.
                    updateSelectedCount();
                } else {
                    emptyView.setAlert("获取失败");
                }
                refreshRecyclerView.onRefreshComplete();
                // The toast is shown on every success callback, carrying the server message even
                // when loading worked.
                AppUtils.showToast((Context) baseActivity, baseModel != null ? baseModel.getMsg() : "获取话题组成员列表失败！");
            }

            @Override
            public void onError(int status, String errorMessage) {
                // A failed refresh keeps an already filled list visible and shows the alert only
                // when nothing has been loaded.
                if (adapter == null || adapter.getData().size() <= 0) {
                    emptyView.setAlert("获取失败");
                } else {
                    emptyView.hide();
                }
                refreshRecyclerView.onRefreshComplete();
                AppUtils.showToast((Context) baseActivity, "获取话题组成员列表失败！");
            }
        });
    }

    /**
     * showLoading is matched by hideLoading at the end of both callbacks, whatever branch is
     * taken.
     */
    public void createGroup(final String topicName, final ArrayList<String> uids) {
        showLoading();
        // Passes groupId along with the members and name, so the new group is created with the
        // current group given as its parent.
        CreateTopicGroupParam param = new CreateTopicGroupParam(uids, topicName, groupId);
        AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel != null) {
                    if (baseModel.getFlag() > 0) {
                        GroupIdModel result = (GroupIdModel) baseModel.getRows();
                        if (forwardMessage == null) {
                            String uid = AppUtils2.getCurrentUid();
                            // Appends the current user to the caller's list, which mutates it;
                            // e.g. [a, b] with current user c becomes [a, b, c] before joining
                            // into one string.
                            if (!uids.contains(uid)) {
                                uids.add(uid);
                            }
                            String toString = TextUtil.join(uids);
                            final CustomDiscussionMessage message = new CustomDiscussionMessage(topicName, "", toString, result.getGroupID(), groupName);
                            // The notice is sent inside the parent group but only to the listed
                            // member ids, with the parent group's id and name as its sender info.
                            if (!fromConversation) {
                                message.setUserInfo(new UserInfo(groupId, groupName, null));
                                RongIMClient.getInstance().sendDirectionalMessage(Conversation.ConversationType.GROUP, groupId, message, AndroidUtil.toStringArray(uids), "", "", new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(Message message) {
                                        // Marks the stored message as sending once the client
                                        // attaches it, then as sent in onSuccess.
                                        RongIMClient.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENDING);
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        RongIMClient.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENT);
                                    }

                                    @Override
                                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                                // Opens the new group's chat, then still falls through to set the
                                // result and finish this screen.
                                AppUtils2.startGroupChatFromActivity(baseActivity, result.getGroupID(), topicName, new Bundle(), -1);
                            }
                            Intent ret = new Intent();
                            // The caller receives the discussion message under "cdm" in both the
                            // conversation and non-conversation cases.
                            ret.putExtra("cdm", message);
                            baseActivity.setResult(Activity.RESULT_OK, ret);
                            baseActivity.finish();
                        } else {
                            // Forward mode: the new group's id and the typed topic name become the
                            // forward target; closing the dialog triggers a back press.
                            ForwardMessageDialog dlg = new ForwardMessageDialog(baseActivity, Conversation.ConversationType.GROUP, result.getGroupID(), topicName, forwardMessage);
                            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    baseActivity.onBackPressed();
                                }
                            });
                            dlg.show();
                        }
                    } else {
                        AppUtils.showToast((Context) baseActivity, baseModel.getMsg());
                    }
                } else {
                    AppUtils.showToast((Context) baseActivity, "创建话题失败！");
                }
                hideLoading();
            }

            @Override
            public void onError(int status, String errorMessage) {
                AppUtils.showToast((Context) baseActivity, "创建话题组失败！");
                hideLoading();
            }


        });
    }

    /**
     * Assumes the adapter is already built; the text is the number of selected users inside a
     * fixed prefix and suffix.
     */
    public void updateSelectedCount() {
        ArrayList<UserModel> users = adapter.getSelectedUsers();
        tv_all_count.setText("已选择" + users.size() + "人");
    }

    /**
     * Called by the adapter on each tick change; the arguments are ignored and the count is
     * recomputed from the adapter.
     */
    @Override
    public void onStringResult(String s, boolean checked) {
        updateSelectedCount();
    }

    @Override
    public void onClick(View v) {
        if (adapter == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_select_all:
                // After selecting all, the count is read back from the adapter rather than taken
                // from the list size.
                adapter.selectAll();
                ArrayList<UserModel> all = adapter.getSelectedUsers();
                tv_all_count.setText("已选择" + all.size() + "人");
                break;
            case R.id.tv_submit:
                String topicName = et_topicname.getText().toString();
                // Blank or whitespace-only names are rejected, but the untrimmed text is what gets
                // sent.
                if (TextUtils.isEmpty(topicName.trim())) {
                    AppUtils.showToast((Context) baseActivity, "请输入话题组名称");
                    return;
                }
                ArrayList<UserModel> users = adapter.getSelectedUsers();
                // A group needs at least one ticked member; the current user is added later in
                // createGroup.
                if (users.size() == 0) {
                    AppUtils.showToast((Context) baseActivity, "请选择话题组成员");
                    return;
                }
                ArrayList<String> uids = new ArrayList<>();
                for (UserModel user : users) {
                    uids.add(user.getUID());
                }
                createGroup(topicName, uids);
                break;
            case R.id.tv_complete:
                // Returns only ids that were not preselected; e.g. selectIds [a] with a and b
                // ticked returns [b], and ticking only a shows a toast instead.
                ArrayList<UserModel> users2 = adapter.getSelectedUsers();
                ArrayList<String> newUsers = new ArrayList<>();
                for (UserModel user : users2) {
                    String uid = user.getUID();
                    if (selectIds.contains(uid))
                        continue;
                    newUsers.add(uid);
                }
                if (newUsers.size() == 0)
                    AppUtils.showToast((Context) baseActivity, "请选择成员");
                else {
                    Intent ret = new Intent();
                    // The new ids go back to the caller under "list" with RESULT_OK.
                    ret.putExtra("list", newUsers);
                    baseActivity.setResult(Activity.RESULT_OK, ret);
                    baseActivity.finish();
                }
                break;
        }
    }
}
