/*
 * Shows the detail screen for a private chat with one user: a header with avatar, name and phone,
 * a do-not-disturb switch, and links to that user's chat records and files. onCreate binds the
 * views, reads the user id, attaches the click listeners through registerOffsiteReceiver, then
 * calls initReceiver. initReceiver fills the header and calls unregisterOffsiteReceiver, which
 * requests the current notification status and wires the switch to write changes back. The status
 * answer comes back through NotDisturbCallback, which holds the activity only weakly.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;

import io.rong.imlib.model.Conversation;

import java.lang.ref.WeakReference;

import qz.cn.com.oa.component.IconTitleSubtitleView;
import listener.BooleanCallback;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.util.AppUtils2;

public class ConversationUserDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.switch_not_disturb)
    Switch               switch_not_disturb;
    @Bind(R.id.itsv_top)
    IconTitleSubtitleView itsv_top;
    @Bind(R.id.tvChatRecords)
    TextView              tvChatRecords;
    @Bind(R.id.tv_delete_files)
    TextView              tv_delete_files;
    private String userId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conv_user_detail);
        ButterKnife.bind(this);
        // userId stays null if the launching intent has no "uid" extra, and every later lookup,
        // status call and Intent extra uses this value.
        userId = getIntent().getStringExtra("uid");
        registerOffsiteReceiver();
        initReceiver();
    }

    /****
     * 初始化data
     */
    private void initReceiver() {
        // When no user matches userId, the header keeps its layout defaults, but the notification
        // setup below still runs.
        UserModel userModel = AppUtils2.getUserByAccount(userId);
        if (userModel != null) {
            AppUtils2.loadAvatarWithSize(itsv_top.getIvUserIcon(), userModel.getHeaderPictrue(), userModel.getSex());
            itsv_top.setTitle(userModel.getRealName());

            // The string resource is used as a format pattern, with the contact number as its
            // argument.
            String format = ViewUtils.getStringRes(activity, R.string.new_contact_phone);
            itsv_top.setSubTitle(String.format(format, userModel.getContactNumber()));
        }

        unregisterOffsiteReceiver();
    }

    /**
     * 注册onclick事件
     */
    private void registerOffsiteReceiver() {
        tvChatRecords.setOnClickListener(this);
        tv_delete_files.setOnClickListener(this);
    }

    /***
     * 监听事件
     */
    private void unregisterOffsiteReceiver() {
        // Passing a static NotDisturbCallback instead of an anonymous class means the pending
        // request holds the activity only through a weak reference.
        OAApplication.getInstance().getNotificationStatus(Conversation.ConversationType.PRIVATE, userId, new NotDisturbCallback(this));

        switch_not_disturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to DO_NOT_DISTURB and unchecked maps to NOTIFY, and the choice is
                // applied to the PRIVATE conversation with userId.
                final Conversation.ConversationNotificationStatus settingStatus = isChecked ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY;
                OAApplication.getInstance().setNotificationStatus(Conversation.ConversationType.PRIVATE, userId, settingStatus);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intentJump;
        // Both rows open a screen with userId as an extra, under the key each target reads, so a
        // key change here must match the receiving activity.
        switch (v.getId()) {
            case R.id.tvChatRecords://聊天记录
                intentJump = new Intent(this, HistoryMessageActivity.class);
                intentJump.putExtra("targetId", userId);
                startActivity(intentJump);
                break;
            case R.id.tv_delete_files://文件记录
                intentJump = new Intent(this, FileHistoryActivity.class);
                intentJump.putExtra("targerId", userId);
                startActivity(intentJump);
                break;
        }
    }

    /**
     * Static nested class with a WeakReference, so a late status answer does not keep a finished
     * activity in memory.
     */
    private static class NotDisturbCallback implements BooleanCallback {
        private WeakReference<ConversationUserDetailActivity> activityRef = null;

        public NotDisturbCallback(ConversationUserDetailActivity activity) {
            activityRef = new WeakReference<ConversationUserDetailActivity>(activity);
        }

        @Override
        public void onResult(boolean result) {
            try {
                // The switch is set to the opposite of result. If the activity has been collected,
                // get() returns null and the resulting exception is caught and printed.
                activityRef.get().switch_not_disturb.setChecked(!result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
