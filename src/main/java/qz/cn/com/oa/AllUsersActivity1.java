/*
 * Shows a contact list in a hosted fragment and, depending on the "doType" intent extra, lets the
 * user pick contacts or name a topic group and create it on the server. onCreate binds the views,
 * reads the extras, shows the fragment, then adds a search icon to the header. createTopic checks
 * the name and the fragment's selection before createGroup sends the request. On success the
 * result is returned to the caller, announced in a group chat, or used to forward a pending
 * message. The fragment is always looked up by the fixed key "ContactFragment".
 */
package qz.cn.com.oa;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.TextUtil;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FragmentSwitcher;
import qz.cn.com.oa.dialog.ForwardMessageDialog;
import qz.cn.com.oa.fragments.BaseFragment;
import qz.cn.com.oa.fragments.ContactFragment;
import qz.cn.com.oa.model.CustomDiscussionMessage;
import qz.cn.com.oa.model.GroupIdModel;
import qz.cn.com.oa.model.LoginRes;
import qz.cn.com.oa.model.params.CreateTopicGroupParam;

/**
 * 全部用户
 */
public class AllUsersActivity1 extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.rLayout_edit)
    RelativeLayout rLayout_edit;
    @Bind(R.id.et_topicname)
    EditText et_topicname;
    @Bind(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Holds the launch mode: "create" shows the name input, "select" only changes the title, and
     * null, when the extra is absent, shows the plain contact list title.
     */
    private String doType = "";
    /**
     * Replaced by the "selectids" extra in registerOffsiteReceiver, so it can end up null if the
     * caller sent none; it is passed to the fragment as received.
     */
    private ArrayList<String> selectIds = new ArrayList<>();
    private FragmentSwitcher fragmentSwitcher = null;
    /**
     * When non-null, a successful group creation forwards this message into the new group instead
     * of sending the group notice.
     */
    private MessageContent forwardMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the bound ids exist, and
        // registerOffsiteReceiver must follow bind because it uses hv_head and rLayout_edit.
        setContentView(R.layout.activity_alluser_parent);
        ButterKnife.bind(this);
        registerOffsiteReceiver();
        initReceiver();
    }

    private void registerOffsiteReceiver() {
        forwardMessage = getIntent().getParcelableExtra("forwardMsg");
        doType = getIntent().getStringExtra("doType");
        selectIds = (ArrayList<String>) getIntent().getSerializableExtra("selectids");
        // Hidden by default so only the "create" mode shows the topic-name input; a doType other
        // than "create" or "select" leaves the header title unchanged.
        rLayout_edit.setVisibility(View.GONE);
        if (doType != null) {
            if (doType.equals("create")) {
                hv_head.setCenterText(R.string.create_group);
                rLayout_edit.setVisibility(View.VISIBLE);
            } else if (doType.equals("select")) {
                hv_head.setCenterText(R.string.select);
            }
        } else {
            hv_head.setCenterText(R.string.contact_list);
        }
        // The switcher builds fragments through createFragment; only the "ContactFragment" key
        // yields a fragment, and any other key returns null.
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.llayout_fragments) {

            @Override
            public Fragment createFragment(String key) {
                BaseFragment fragment = null;
                if (key.equals("ContactFragment")) {
                    fragment = new ContactFragment();
                    Bundle bundle = new Bundle();
                    // The fragment receives the same mode, forward message and preselected ids
                    // that this activity received, so both work from one launch configuration.
                    bundle.putString("doType", doType);
                    bundle.putParcelable("forwardMsg", forwardMessage);
                    bundle.putSerializable("selectids", selectIds);
                    fragment.setArguments(bundle);
                }
                return fragment;
            }
        };
        fragmentSwitcher.showFragment("ContactFragment");
    }


    public void initReceiver() {
        // Adds the search icon to the right of the header; its clicks come back to onClick in this
        // activity.
        View view = AppUtils.inflateView(this, R.layout.layout_search_icon);
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        hv_head.addRightView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // The fragment is passed as the launcher with request code 1111, and its full user
                // list plus the mode go to the search screen.
                ContactFragment fragment = (ContactFragment) fragmentSwitcher.findFragment("ContactFragment");
                // If the fragment has not been created yet, the tap does nothing.
                if (fragment != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", fragment.getAllUsers());
                    bundle.putString("doType", doType);
                    ActivityLauncher.startActivityForResult(fragment, UserSearchResultActivity.class, bundle, 1111);
                }
                break;
        }
    }

    @OnClick(R.id.tv_submit)
    public void createTopic() {
        // Appending "" turns the Editable into a String. A name of only spaces counts as empty
        // after trim and stops here with a prompt, but the untrimmed name is what gets sent.
        final String name = et_topicname.getText() + "";
        if (TextUtils.isEmpty(name.trim())) {
            AppUtils.showToast(this, getString(R.string.create_topic_input_topicname));
            return;
        }
        ContactFragment fragment = (ContactFragment) fragmentSwitcher.findFragment("ContactFragment");
        // With no fragment there is no selection to read, so the tap is silently ignored.
        if (fragment != null) {
            final ArrayList<String> userIds = fragment.getSelectedUids();
            // A null or empty selection stops creation with a toast, so createGroup is only
            // reached with at least one id.
            if (userIds == null || userIds.size() == 0) {
                AppUtils.showToast(this, getString(R.string.create_topic_select_user));
                return;
            }
            createGroup(name, userIds);
        }
    }

    public void createGroup(final String topicName, final ArrayList<String> userIds) {
        // The loading indicator is dismissed at the end of both callbacks below, so every reply
        // path ends it.
        showLoading();
        CreateTopicGroupParam params = new CreateTopicGroupParam(userIds, topicName);
        AppUtils2.sendRequest(activity, params, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // A flag above zero means the server created the group; otherwise the server's
                // message is shown as a toast.
                if (model.getFlag() > 0) {
                    GroupIdModel groupIdModel = (GroupIdModel) model.getRows();
                    if (forwardMessage == null) {
                        // The current user is added to the member list only if absent, so the
                        // joined id string never lists them twice; this changes the list obtained
                        // from the fragment.
                        String deleteUid = AppUtils2.getCurrentUid();
                        if (!userIds.contains(deleteUid)) {
                            userIds.add(deleteUid);
                        }
                        LoginRes loginRes = OAApplication.getInstance().getLoginData();
                        String userIdsStr = TextUtil.join(userIds);
                        // The notice carries the topic name, the joined member ids and the new
                        // group id.
                        CustomDiscussionMessage discussionMessage = new CustomDiscussionMessage(topicName, "", userIdsStr, groupIdModel.getGroupID(), "公共聊天室");
                        // When the caller set "isFromConver", the notice is returned in a result
                        // bundle under "cdm" instead of being sent.
                        if (getIntent().getBooleanExtra("isFromConver", false)) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("cdm", discussionMessage);
                            ActivityLauncher.finishWithResult(AllUsersActivity1.this, bundle);
                        } else {
                            // The notice goes to the group id from the login data, not to the new
                            // group, and SendMessageCallback tracks its status. The new group's
                            // chat is then opened and this screen closed.
                            RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, loginRes.getGroupID(), discussionMessage, null, null, new SendMessageCallback());
                            AppUtils2.startGroupChatFromActivity(activity, groupIdModel.getGroupID(), topicName, new Bundle(), -1);
                            finish();
                        }
                    } else {
                        // With a pending forward message, no notice is sent. The dialog targets
                        // the new group, and any dismissal also leaves this screen via
                        // onBackPressed.
                        ForwardMessageDialog forwardMessageDialog = new ForwardMessageDialog(AllUsersActivity1.this, Conversation.ConversationType.GROUP, groupIdModel.getGroupID(), topicName, forwardMessage);
                        forwardMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                onBackPressed();
                            }
                        });
                        forwardMessageDialog.show();
                    }
                } else {
                    AppUtils.showToast(AllUsersActivity1.this, model.getMsg());
                }
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors reported by the HTTP layer show a fixed failure text instead of a server
                // message.
                AppUtils.showToast(AllUsersActivity1.this, "创建话题组失败！");
                dismissLoading();
            }
        });
    }

    /**
     * Static, so it keeps no reference to the activity, which may already be finished when the IM
     * client reports back. Its callbacks copy the send lifecycle into the stored message status:
     * sending on attach, sent on success, failed on error.
     */
    private static class SendMessageCallback implements IRongCallback.ISendMessageCallback {

        @Override
        public void onAttached(Message message) {
            RongIMClient.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENDING);
        }

        @Override
        public void onSuccess(Message message) {
            RongIMClient.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENT);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode e) {
            RongIMClient.getInstance().setMessageSentStatus(message.getMessageId(), Message.SentStatus.FAILED);
        }
    }
}
