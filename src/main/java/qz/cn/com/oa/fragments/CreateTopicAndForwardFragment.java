/*
 * Uses the inherited contact picker and topic-group creation, then, once the group exists, offers
 * to forward the message passed in the arguments to that new group. Closing the forward dialog
 * leaves the screen through a back press.
 */
package qz.cn.com.oa.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;

import qz.cn.com.oa.dialog.ForwardMessageDialog;
import qz.cn.com.oa.model.GroupIdModel;

/**
 * 转发消息选人窗口：创建话题组成功后弹出转发对话框
 */
public class CreateTopicAndForwardFragment extends CreateTopicBaseFragment {
    /**
     * Overrides the base hook, so no "cdm" result is returned; memberIds is not used here.
     */
    @Override
    protected void onGroupCreated(GroupIdModel result, ArrayList<String> memberIds) {
        Bundle args = getArguments();
        // Expects the arguments to carry "forwardMsg"; getArguments is not checked for null.
        MessageContent forwardMessage = args.getParcelable("forwardMsg");
        // The group name comes from the typed topic name that the base class set on the result.
        ForwardMessageDialog dlg = new ForwardMessageDialog(baseActivity, Conversation.ConversationType.GROUP, result.getGroupID(), result.getGroupName(), forwardMessage);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                baseActivity.onBackPressed();
            }
        });
        dlg.show();

    }
}
