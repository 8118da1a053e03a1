/*
 * A lazily created singleton whose only instance state is the Context used to start the IM client.
 * getInstance(Context) must run before initRongIMClient, or init receives a null context. The
 * other methods forward to RongIMClient.getInstance() and rely on a connected client. The static
 * read-receipt helpers work as a sequence: initReadReciptInfo marks a message locally,
 * setMessageRequestReadStatus sends the request for it, and submitReadMessage answers a request.
 */
package io.rong.imkit;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReadReceiptInfo;
import io.rong.message.TextMessage;

/**
 * The app's helper around the IM client: start-up, the current id, deleting messages, mentions and
 * the read receipts of group messages.
 */
public class RongCloudUtil {

    /**
     * Created on the first call to getInstance(). Both getInstance overloads return this one
     * object.
     */
    private static RongCloudUtil instance = null;
    private Context context = null;

    public static RongCloudUtil getInstance(Context context) {
        // The application context is kept instead of an Activity, so the singleton does not keep a
        // screen alive. Each call replaces the stored context.
        getInstance().context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public static RongCloudUtil getInstance() {
        if (instance == null) {
            instance = new RongCloudUtil();
        }
        return instance;
    }

    /**
     * The Xiaomi push id and key are for the vendor push channel, which this build has none of; the
     * IM client is started with the application context.
     */
    public void initRongIMClient(String xmAppId, String xmAppKey) {
        RongIMClient.init(context);
    }

    public String getCurrentId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void deleteMessage(int messageId, RongIMClient.ResultCallback<Boolean> callback) {
        // The single id is wrapped in an array for the batch delete call.
        RongIMClient.getInstance().deleteMessages(new int[] { messageId }, callback);
    }

    /** "@所有人" mentions everyone; otherwise the listed ids, if any, are mentioned. */
    public void setMentionInfo(TextMessage textMessage, boolean mentionAll, List<String> mentionedIds) {
        // Neither branch clears mention info, so with mentionAll false and no ids, whatever the
        // message already carries stays.
        if (mentionAll) {
            // The ALL type needs no id list, so null is passed.
            textMessage.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.ALL, null));
        } else if (mentionedIds != null && mentionedIds.size() > 0) {
            textMessage.setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.PART, mentionedIds));
        }
    }

    /** Deletes every message of a conversation. */
    public static void deleteConMessages(Conversation.ConversationType type, String targetId) {
        // With a null callback, the result of the delete is not reported.
        RongIMClient.getInstance().deleteMessages(type, targetId, null);
    }

    /** Marks a message as one that asked for read receipts, with nobody having read it yet. */
    public static void initReadReciptInfo(Message message) {
        // Existing receipt info is reused, so respondents already recorded are kept.
        ReadReceiptInfo readReceiptInfo = message.getReadReceiptInfo();
        if (readReceiptInfo == null) {
            readReceiptInfo = new ReadReceiptInfo();
            message.setReadReceiptInfo(readReceiptInfo);
        }
        readReceiptInfo.setIsReadReceiptMessage(true);
        if (readReceiptInfo.getRespondUserIdList() == null) {
            // The map is created only when absent, so calling this twice keeps the earlier
            // entries.
            readReceiptInfo.setRespondUserIdList(new HashMap<String, Long>());
        }
    }

    public static void setMessageRequestReadStatus(Message message) {
        // Sends the request without reporting whether it succeeded.
        setMessageRequestReadStatus(message, null);
    }

    /** Asks the receivers of a sent group message for read receipts. */
    public static void setMessageRequestReadStatus(Message message, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().sendReadReceiptRequest(message, callback);
    }

    /** Tells the sender of a received group message that the current user has read it. */
    public static void submitReadMessage(Conversation.ConversationType type, String targetId, Message message,
                                         RongIMClient.OperationCallback callback) {
        // The single message is wrapped in a list because the response call takes a batch.
        RongIMClient.getInstance().sendReadReceiptResponse(type, targetId, Collections.singletonList(message), callback);
    }
}
