/*
 * Uses the inherited topic-group creation, then sends a directional discussion notice to the
 * members and opens the new group's chat. The member ids are joined into the message and split
 * back out to address it. The screen finishes right after the chat is launched, without waiting
 * for the send to complete.
 */
package qz.cn.com.oa.fragments;

import android.os.Bundle;

import com.pelvevik.util.TextUtil;

import io.rong.imkit.RongCloudUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.CustomDiscussionMessage;
import qz.cn.com.oa.model.GroupIdModel;
import qz.cn.com.oa.model.LoginRes;

/**
 * 创建话题组后向成员发送定向通知，并进入话题群聊
 */
public class CreateTopicAndNotifyFragment extends CreateTopicBaseFragment {
    @Override
    protected void onGroupCreated(GroupIdModel result, ArrayList<String> memberIds) {
        // The member list already includes the current user, added by the base createGroup.
        String toids = TextUtil.join(memberIds);
        CustomDiscussionMessage message = new CustomDiscussionMessage(result.getGroupName(), "", toids, result.getGroupID(), "");
        LoginRes loginRes = OAApplication.getInstance().getLoginData();
        // Reads the joined ids back from the message and splits on commas, e.g. "a,b,c" gives
        // three recipients.
        String toidsList = message.getToids();
        if (toidsList != null) {
            String[] userIds = toidsList.split(",");
            // The notice is sent in the logged-in user's group, not in the newly created group,
            // and only to the listed ids.
            RongIMClient.getInstance().sendDirectionalMessage(Conversation.ConversationType.GROUP, loginRes.getGroupID(), message, userIds, "话题", "", new ReadStatusCallback());
        }
        AppUtils2.startGroupChatFromActivity(baseActivity, result.getGroupID(), result.getGroupName(), new Bundle(), -1);
        baseActivity.finish();
    }

    /**
     * On a successful send, it asks the cloud helper to request a read status for the message;
     * attach and error are ignored.
     */
    private static class ReadStatusCallback implements IRongCallback.ISendMessageCallback {

        @Override
        public void onAttached(Message message) {

        }

        @Override
        public void onSuccess(Message message) {
            RongCloudUtil.setMessageRequestReadStatus(message);
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

        }
    }
}
