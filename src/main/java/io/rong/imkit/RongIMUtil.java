/*
 * Builds the chat Intent through AppUtils2.buildChatIntent, passing empty strings for its last two
 * arguments. It adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because a start
 * from such a context needs a new task.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imlib.model.Conversation;

import qz.cn.com.oa.util.AppUtils2;

/**
 * Opens the customer service: a private conversation with the service account, in the app's own
 * chat screen.
 */
public class RongIMUtil {

    public static void gotoCustomService(Context context, String customerServiceId) {
        Intent intent = AppUtils2.buildChatIntent(context, Conversation.ConversationType.PRIVATE, customerServiceId, "", "");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
