// Stand-in for RongCloud IM's client io.rong.imlib.RongIMClient (the real SDK is not served here: it
// needs its native library and RongCloud's servers). It keeps one in-memory message store for the
// whole process, shared by every user who connects in this JVM, so what one user sends another
// receives:
// - connect(token) takes a token "<userId>:<anything>" (issued by the app's server, Message/GetToken)
//   and makes that user the current one; a user's messages that arrived while another user was
//   connected are handed to the receive listener after the connect.
// - every user has his own copy of each message (own local message id, read and sent state); the
//   copies of one message share its UId. A message goes to the private target, or to the group's
//   members (setGroupMemberSource; while no source knows the group, to every user the store knows:
//   who has connected or been sent to), or to the listed users of a directional message.
// - listeners and callbacks run on the main looper; live delivery happens only to the connected
//   user. A message for this device's user while the client is disconnected comes as the push
//   broadcast io.rong.push.intent.MESSAGE_ARRIVED.
// - getRecords() is the server-side archive (one Record per message that went out) for the server
//   stand-in's Message/GetRecords; publish() is the server's own send (group notices, invitations);
//   reset() (the server stand-in's reset) empties the store.
package io.rong.imlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReadReceiptInfo;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.notification.PushNotificationMessage;

public class RongIMClient {

    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID("not connected"),
        RC_NET_UNAVAILABLE("network unavailable"),
        RC_MSG_SEND_FAIL("message send failed"),
        NOT_IN_GROUP("not in group"),
        MSG_SEND_OVERFREQUENCY("messages sent too often"),
        PARAMETER_ERROR("no such message");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);
    }

    /** The app's report on an image upload: progress, the uploaded image's address, or failure. */
    public static abstract class UploadImageStatusListener {
        public abstract void update(int progress);

        public abstract void success(Uri uri);

        public abstract void error();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);

        void onMessageReceiptRequest(ConversationType type, String targetId, String messageUId);

        void onMessageReceiptResponse(ConversationType type, String targetId, String messageUId, HashMap<String, Long> respondUserIdList);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    /** One message that went out, as the IM server archives it. */
    public static final class Record {
        public final String uid;
        public final String senderUserId;
        public final ConversationType conversationType;
        /** The receiving user of a private message, or the group. */
        public final String targetId;
        public final long sentTime;
        /** The wire name of the content type, "RC:TxtMsg", "CUSTOM:DISCUSSION", ...; "RC:RcNtf" once recalled. */
        public final String objectName;
        /** The content as it went out: the JSON text of MessageContent.encode(). */
        public final String content;

        Record(String uid, String senderUserId, ConversationType conversationType, String targetId, long sentTime,
               String objectName, String content) {
            this.uid = uid;
            this.senderUserId = senderUserId;
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.sentTime = sentTime;
            this.objectName = objectName;
            this.content = content;
        }
    }

    private static final String PUSH_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    private static final long TYPING_TIMEOUT = 6000;

    /** One user's copy of a message. */
    private static final class Entry {
        int id;
        String owner;
        ConversationType type;
        String targetId;
        String sender;
        String uid;
        long sentTime;
        MessageContent content;
        Message.SentStatus sentStatus;
        int received;
        boolean unread;
        boolean delivered;
        ReadReceiptInfo receipt = new ReadReceiptInfo();
    }

    /** What the server keeps of a message that went out. */
    private static final class Sent {
        Record record;
        final List<Entry> copies = new ArrayList<Entry>();
        final HashMap<String, Long> responders = new HashMap<String, Long>();
    }

    private static final RongIMClient instance = new RongIMClient();
    private static final Object lock = new Object();
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<String, Class<? extends MessageContent>>();
    private static final Map<String, List<Entry>> boxes = new HashMap<String, List<Entry>>();
    private static final Map<String, String> drafts = new HashMap<String, String>();
    private static final java.util.Set<String> tops = new java.util.HashSet<String>();
    private static final Map<String, ConversationNotificationStatus> notificationStatus = new HashMap<String, ConversationNotificationStatus>();
    private static final List<Sent> archive = new ArrayList<Sent>();
    private static Function<String, Collection<String>> groupMemberSource;
    private static int lastMessageId;
    private static long lastSentTime;
    private static Context context;
    private static String currentUserId;
    private static boolean connected;
    private static Handler handler;

    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener connectionStatusListener;
    private static ReadReceiptListener readReceiptListener;
    private static TypingStatusListener typingStatusListener;
    private static OnRecallMessageListener recallListener;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(FileMessage.class);
        registerMessageType(RecallNotificationMessage.class);
        registerMessageType(GroupNotificationMessage.class);
    }

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Keeps the application context: received voice clips are written under its cache folder. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (lock) {
            types.put(objectName(type), type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        readReceiptListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
        recallListener = listener;
    }

    // ---------------------------------------------------------------- the server side

    /** The server stand-in says who is in a group (null: not known). */
    public static void setGroupMemberSource(Function<String, Collection<String>> source) {
        groupMemberSource = source;
    }

    /** Every message that went out, oldest first, as the IM server archives it. */
    public static List<Record> getRecords() {
        synchronized (lock) {
            List<Record> records = new ArrayList<Record>();
            for (Sent sent : archive) {
                records.add(sent.record);
            }
            return records;
        }
    }

    /**
     * The server's own send: a message from fromUserId to a user (PRIVATE) or to every member of a
     * group, the operator included (GROUP). Returns the message's UId.
     */
    public static String publish(String fromUserId, ConversationType type, String targetId, MessageContent content) {
        synchronized (lock) {
            Collection<String> to = type == ConversationType.PRIVATE ? Collections.singletonList(targetId) : members(targetId);
            return dispatch(fromUserId, type, targetId, content, to, null, null).record.uid;
        }
    }

    /**
     * The server stand-in's reset: the IM server forgets every message, draft and conversation
     * setting, and no user is connected (a new application registers its own listeners).
     */
    public static void reset() {
        synchronized (lock) {
            boxes.clear();
            drafts.clear();
            tops.clear();
            notificationStatus.clear();
            archive.clear();
            currentUserId = null;
            connected = false;
        }
        receiveListener = null;
        connectionStatusListener = null;
        readReceiptListener = null;
        typingStatusListener = null;
        recallListener = null;
    }

    // ---------------------------------------------------------------- connection

    public static void connect(String token, final ConnectCallback callback) {
        int colon = token != null ? token.indexOf(':') : -1;
        if (colon <= 0 || colon == token.length() - 1) {
            post(new Runnable() {
                public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return;
        }
        final String userId = token.substring(0, colon);
        final List<Entry> pending = new ArrayList<Entry>();
        synchronized (lock) {
            currentUserId = userId;
            connected = true;
            for (Entry entry : box(userId)) {
                if (!entry.delivered) {
                    pending.add(entry);
                }
            }
        }
        post(new Runnable() {
            public void run() {
                callback.onSuccess(userId);
            }
        });
        reportStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        for (int i = 0; i < pending.size(); i++) {
            deliver(pending.get(i), pending.size() - 1 - i);
        }
    }

    public void disconnect() {
        synchronized (lock) {
            if (!connected) {
                return;
            }
            connected = false;
        }
        reportStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    // ---------------------------------------------------------------- sending

    public void sendMessage(ConversationType type, String targetId, MessageContent content, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        send(type, targetId, content, null, pushContent, callback);
    }

    public void sendDirectionalMessage(ConversationType type, String targetId, MessageContent content, String[] userIds,
                                       String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        send(type, targetId, content, userIds, pushContent, callback);
    }

    private void send(ConversationType type, String targetId, MessageContent content, final String[] userIds,
                      final String pushContent, final IRongCallback.ISendMessageCallback callback) {
        final Message message = Message.obtain(targetId, type, content);
        final Entry entry = attach(message);
        if (entry == null) {
            fail(message, ErrorCode.RC_NET_CHANNEL_INVALID, callback);
            return;
        }
        post(new Runnable() {
            public void run() {
                callback.onAttached(message);
            }
        });
        post(new Runnable() {
            public void run() {
                ErrorCode error = goOut(entry, message, userIds, pushContent);
                if (error == null) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, error);
                }
            }
        });
    }

    private static void fail(final Message message, final ErrorCode error, final IRongCallback.ISendMessageCallback callback) {
        post(new Runnable() {
            public void run() {
                callback.onError(message, error);
            }
        });
    }

    public void sendImageMessage(final Message message, final String pushContent, String pushData,
                                 final SendImageMessageWithUploadListenerCallback callback) {
        ImageMessage image = (ImageMessage) message.getContent();
        if (image.getBase64() == null && image.getThumUri() != null) {
            image.setBase64(thumbnail(image.getThumUri()));
        }
        // The same send as a media message; the app's image callback gets the uploader under its own type.
        sendMediaMessage(message, pushContent, pushData, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            public void onAttached(Message m, final IRongCallback.MediaMessageUploader uploader) {
                callback.onAttached(m, new UploadImageStatusListener() {
                    public void update(int progress) {
                        uploader.update(progress);
                    }

                    public void success(Uri uri) {
                        uploader.success(uri);
                    }

                    public void error() {
                        uploader.error();
                    }
                });
            }

            public void onProgress(Message m, int progress) {
                callback.onProgress(m, progress);
            }

            public void onSuccess(Message m) {
                callback.onSuccess(m);
            }

            public void onError(Message m, ErrorCode errorCode) {
                callback.onError(m, errorCode);
            }

            public void onCanceled(Message m) {
            }
        });
    }

    public void sendMediaMessage(final Message message, final String pushContent, String pushData,
                                 final IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        final Entry entry = attach(message);
        if (entry == null) {
            post(new Runnable() {
                public void run() {
                    callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
                }
            });
            return;
        }
        final IRongCallback.MediaMessageUploader uploader = new IRongCallback.MediaMessageUploader() {
            public void update(final int progress) {
                post(new Runnable() {
                    public void run() {
                        callback.onProgress(message, progress);
                    }
                });
            }

            public void success(final Uri uri) {
                post(new Runnable() {
                    public void run() {
                        ((MediaMessageContent) message.getContent()).setMediaUrl(uri);
                        ErrorCode error = goOut(entry, message, null, pushContent);
                        if (error == null) {
                            callback.onSuccess(message);
                        } else {
                            callback.onError(message, error);
                        }
                    }
                });
            }

            public void error() {
                post(new Runnable() {
                    public void run() {
                        failed(entry, message);
                        callback.onError(message, ErrorCode.RC_MSG_SEND_FAIL);
                    }
                });
            }
        };
        post(new Runnable() {
            public void run() {
                callback.onAttached(message, uploader);
            }
        });
    }

    /** Stores the sender's copy (SENDING) and fills the message's id, sender and time; null without a user. */
    private static Entry attach(Message message) {
        synchronized (lock) {
            if (currentUserId == null) {
                return null;
            }
            Entry entry = new Entry();
            entry.id = ++lastMessageId;
            entry.owner = currentUserId;
            entry.type = message.getConversationType();
            entry.targetId = message.getTargetId();
            entry.sender = currentUserId;
            entry.sentTime = now();
            entry.content = message.getContent();
            entry.sentStatus = Message.SentStatus.SENDING;
            entry.delivered = true;
            box(currentUserId).add(entry);
            fill(message, entry);
            return entry;
        }
    }

    /** The message leaves the sender: stored for its receivers and archived; the error, or null. */
    private static ErrorCode goOut(Entry entry, Message message, String[] userIds, String pushContent) {
        synchronized (lock) {
            ErrorCode error = null;
            if (!connected || !entry.owner.equals(currentUserId)) {
                error = ErrorCode.RC_NET_CHANNEL_INVALID;
            } else if (entry.type == ConversationType.GROUP && groupMemberSource != null
                    && groupMemberSource.apply(entry.targetId) != null
                    && !groupMemberSource.apply(entry.targetId).contains(entry.sender)) {
                error = ErrorCode.NOT_IN_GROUP;
            }
            if (error != null) {
                failed(entry, message);
                return error;
            }
            Collection<String> to;
            if (userIds != null) {
                to = java.util.Arrays.asList(userIds);
            } else if (entry.type == ConversationType.PRIVATE) {
                to = Collections.singletonList(entry.targetId);
            } else {
                to = members(entry.targetId);
            }
            List<String> others = new ArrayList<String>();
            for (String userId : new LinkedHashSet<String>(to)) {
                if (!userId.equals(entry.sender)) {
                    others.add(userId);
                }
            }
            dispatch(entry.sender, entry.type, entry.targetId, entry.content, others, entry, pushContent);
            fill(message, entry);
            return null;
        }
    }

    private static void failed(Entry entry, Message message) {
        synchronized (lock) {
            entry.sentStatus = Message.SentStatus.FAILED;
            message.setSentStatus(Message.SentStatus.FAILED);
        }
    }

    /**
     * Archives a message and gives each receiver his copy (the content rebuilt from its encoded
     * bytes), delivering it to the connected user. The sender's own copy, when there is one, becomes
     * SENT.
     */
    private static Sent dispatch(String sender, ConversationType type, String targetId, MessageContent content,
                                 Collection<String> receivers, Entry own, String pushContent) {
        Sent sent = new Sent();
        String uid = UUID.randomUUID().toString();
        long time = now();
        byte[] bytes = content.encode();
        String name = objectName(content.getClass());
        sent.record = new Record(uid, sender, type, targetId, time, name, new String(bytes, StandardCharsets.UTF_8));
        archive.add(sent);
        if (own != null) {
            own.uid = uid;
            own.sentTime = time;
            own.sentStatus = Message.SentStatus.SENT;
            sent.copies.add(own);
        }
        boolean counted = (flag(content.getClass()) & 2) != 0;
        for (String receiver : receivers) {
            Entry copy = new Entry();
            copy.id = ++lastMessageId;
            copy.owner = receiver;
            copy.type = type;
            copy.targetId = type == ConversationType.PRIVATE ? sender : targetId;
            copy.sender = sender;
            copy.uid = uid;
            copy.sentTime = time;
            copy.content = decode(name, bytes, receiver, uid);
            copy.sentStatus = Message.SentStatus.SENT;
            copy.unread = counted && !receiver.equals(sender);
            box(receiver).add(copy);
            sent.copies.add(copy);
            if (receiver.equals(currentUserId)) {
                if (connected) {
                    deliver(copy, 0);
                } else {
                    push(copy, name, pushContent);
                }
            }
        }
        return sent;
    }

    /** The connected user's receive listener gets his copy, on the main looper. */
    private static void deliver(final Entry entry, final int left) {
        post(new Runnable() {
            public void run() {
                Message message;
                synchronized (lock) {
                    if (entry.delivered || !connected || !entry.owner.equals(currentUserId)) {
                        return;
                    }
                    entry.delivered = true;
                    message = toMessage(entry);
                }
                if (receiveListener != null) {
                    receiveListener.onReceived(message, left);
                }
            }
        });
    }

    /** A message for the user of this device while the client is disconnected comes as a push notification. */
    private static void push(Entry entry, String objectName, String pushContent) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(PUSH_ARRIVED);
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", new PushNotificationMessage(entry.type, entry.targetId, entry.sender, objectName, pushContent));
        context.sendBroadcast(intent);
    }

    // ---------------------------------------------------------------- reading the store

    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        final List<Conversation> list = new ArrayList<Conversation>();
        synchronized (lock) {
            if (currentUserId == null) {
                error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            Map<String, Conversation> byKey = new HashMap<String, Conversation>();
            for (Entry entry : box(currentUserId)) {
                String key = key(entry.owner, entry.type, entry.targetId);
                Conversation conversation = byKey.get(key);
                if (conversation == null) {
                    conversation = new Conversation();
                    conversation.setConversationType(entry.type);
                    conversation.setTargetId(entry.targetId);
                    conversation.setTop(tops.contains(key));
                    byKey.put(key, conversation);
                    list.add(conversation);
                }
                conversation.setLatestMessage(entry.content);
                conversation.setSenderUserId(entry.sender);
                conversation.setSentTime(entry.sentTime);
                if (entry.unread) {
                    conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
                }
                if (mentionsMe(entry)) {
                    conversation.setMentionedCount(conversation.getMentionedCount() + 1);
                }
            }
        }
        Collections.sort(list, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        success(callback, list);
    }

    /** Pins a conversation to the top of the conversation list, or unpins it. */
    public void setConversationToTop(ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        synchronized (lock) {
            if (currentUserId == null) {
                error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            if (isTop) {
                tops.add(key(currentUserId, type, targetId));
            } else {
                tops.remove(key(currentUserId, type, targetId));
            }
        }
        success(callback, true);
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (lock) {
            if (currentUserId == null) {
                error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            for (Entry entry : box(currentUserId)) {
                if (entry.unread) {
                    count++;
                }
            }
        }
        success(callback, count);
    }

    /** The count messages older than lastMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(ConversationType type, String targetId, int lastMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> list = new ArrayList<Message>();
        synchronized (lock) {
            List<Entry> entries = conversation(type, targetId);
            for (int i = entries.size() - 1; i >= 0 && list.size() < count; i--) {
                if (lastMessageId == -1 || entries.get(i).id < lastMessageId) {
                    list.add(toMessage(entries.get(i)));
                }
            }
        }
        success(callback, list);
    }

    /** The messages sent at sentTime, with up to before older and after newer ones, newest first. */
    public void getHistoryMessages(ConversationType type, String targetId, long sentTime, int before, int after,
                                   ResultCallback<List<Message>> callback) {
        List<Message> newer = new ArrayList<Message>();
        List<Message> older = new ArrayList<Message>();
        synchronized (lock) {
            List<Entry> entries = conversation(type, targetId);
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                if (entry.sentTime > sentTime && newer.size() < after) {
                    newer.add(toMessage(entry));
                }
            }
            int olderCount = 0;
            for (int i = entries.size() - 1; i >= 0; i--) {
                Entry entry = entries.get(i);
                if (entry.sentTime == sentTime) {
                    older.add(toMessage(entry));
                } else if (entry.sentTime < sentTime && olderCount++ < before) {
                    older.add(toMessage(entry));
                }
            }
        }
        Collections.reverse(newer);
        newer.addAll(older);
        success(callback, newer);
    }

    /** Conversations of the given types with text or file messages (by object name) containing the keyword. */
    public void searchConversations(String keyword, ConversationType[] types, String[] objectNames,
                                    ResultCallback<List<SearchConversationResult>> callback) {
        List<String> names = java.util.Arrays.asList(objectNames);
        List<ConversationType> wanted = java.util.Arrays.asList(types);
        final Map<String, SearchConversationResult> results = new HashMap<String, SearchConversationResult>();
        final List<SearchConversationResult> list = new ArrayList<SearchConversationResult>();
        synchronized (lock) {
            for (Entry entry : currentUserId != null ? box(currentUserId) : new ArrayList<Entry>()) {
                String key = key(entry.owner, entry.type, entry.targetId);
                SearchConversationResult result = results.get(key);
                if (result != null) {
                    result.getConversation().setSentTime(entry.sentTime);
                }
                if (!wanted.contains(entry.type) || entry.content == null || !names.contains(objectName(entry.content.getClass()))
                        || !matches(entry, keyword)) {
                    continue;
                }
                if (result == null) {
                    Conversation conversation = new Conversation();
                    conversation.setConversationType(entry.type);
                    conversation.setTargetId(entry.targetId);
                    conversation.setSentTime(entry.sentTime);
                    result = new SearchConversationResult();
                    result.setConversation(conversation);
                    results.put(key, result);
                    list.add(result);
                }
                result.setMatchCount(result.getMatchCount() + 1);
                result.getConversation().setLatestMessage(entry.content);
                result.getConversation().setSenderUserId(entry.sender);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getConversation().getSentTime(), a.getConversation().getSentTime()));
        success(callback, list);
    }

    /** Up to count messages of a conversation containing the keyword, sent before beginTime (0: any), newest first. */
    public void searchMessages(ConversationType type, String targetId, String keyword, int count, long beginTime,
                               ResultCallback<List<Message>> callback) {
        List<Message> list = new ArrayList<Message>();
        synchronized (lock) {
            List<Entry> entries = conversation(type, targetId);
            for (int i = entries.size() - 1; i >= 0 && list.size() < count; i--) {
                Entry entry = entries.get(i);
                if ((beginTime == 0 || entry.sentTime < beginTime) && matches(entry, keyword)) {
                    list.add(toMessage(entry));
                }
            }
        }
        success(callback, list);
    }

    /** The received messages of a conversation that mention the current user and are not read yet, oldest first. */
    public void getUnreadMentionedMessages(ConversationType type, String targetId, ResultCallback<List<Message>> callback) {
        List<Message> list = new ArrayList<Message>();
        synchronized (lock) {
            for (Entry entry : conversation(type, targetId)) {
                if (mentionsMe(entry)) {
                    list.add(toMessage(entry));
                }
            }
        }
        success(callback, list);
    }

    // ---------------------------------------------------------------- changing the store

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (lock) {
            for (Entry entry : conversation(type, targetId)) {
                entry.unread = false;
                entry.received |= 1;
            }
        }
        success(callback, true);
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus) {
        synchronized (lock) {
            Entry entry = find(messageId);
            if (entry != null) {
                entry.sentStatus = sentStatus;
            }
        }
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus) {
        synchronized (lock) {
            Entry entry = find(messageId);
            if (entry != null) {
                entry.received = receivedStatus.getFlag();
            }
        }
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (lock) {
            for (int messageId : messageIds) {
                Entry entry = find(messageId);
                if (entry != null) {
                    box(currentUserId).remove(entry);
                }
            }
        }
        success(callback, true);
    }

    /** Deletes all messages of a conversation. */
    public void deleteMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (lock) {
            List<Entry> entries = conversation(type, targetId);
            if (!entries.isEmpty()) {
                box(currentUserId).removeAll(entries);
            }
        }
        success(callback, true);
    }

    /** Replaces the message's content with a RecallNotificationMessage for the sender and every receiver. */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        final RecallNotificationMessage notice;
        synchronized (lock) {
            Sent sent = sent(message.getUId());
            if (!connected) {
                error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            if (sent == null || !sent.record.senderUserId.equals(currentUserId)) {
                error(callback, ErrorCode.PARAMETER_ERROR);
                return;
            }
            notice = new RecallNotificationMessage(currentUserId, now(), sent.record.objectName);
            Record old = sent.record;
            sent.record = new Record(old.uid, old.senderUserId, old.conversationType, old.targetId, old.sentTime,
                    objectName(RecallNotificationMessage.class), new String(notice.encode(), StandardCharsets.UTF_8));
            for (final Entry copy : sent.copies) {
                copy.content = notice;
                if (!copy.owner.equals(copy.sender) && copy.owner.equals(currentUserId) && copy.delivered) {
                    final Message recalled = toMessage(copy);
                    post(new Runnable() {
                        public void run() {
                            if (recallListener != null) {
                                recallListener.onMessageRecalled(recalled, notice);
                            }
                        }
                    });
                }
            }
        }
        success(callback, notice);
    }

    public void saveTextMessageDraft(ConversationType type, String targetId, String content, ResultCallback<Boolean> callback) {
        synchronized (lock) {
            if (currentUserId == null) {
                error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            if (content == null || content.isEmpty()) {
                drafts.remove(key(currentUserId, type, targetId));
            } else {
                drafts.put(key(currentUserId, type, targetId), content);
            }
        }
        success(callback, true);
    }

    public String getTextMessageDraft(ConversationType type, String targetId) {
        synchronized (lock) {
            return drafts.get(key(currentUserId, type, targetId));
        }
    }

    public void getTextMessageDraft(ConversationType type, String targetId, ResultCallback<String> callback) {
        success(callback, getTextMessageDraft(type, targetId));
    }

    public void getConversationNotificationStatus(ConversationType type, String targetId,
                                                  ResultCallback<ConversationNotificationStatus> callback) {
        ConversationNotificationStatus status;
        synchronized (lock) {
            status = notificationStatus.get(key(currentUserId, type, targetId));
        }
        success(callback, status != null ? status : ConversationNotificationStatus.NOTIFY);
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId, ConversationNotificationStatus status,
                                                  ResultCallback<ConversationNotificationStatus> callback) {
        synchronized (lock) {
            if (currentUserId == null) {
                error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            notificationStatus.put(key(currentUserId, type, targetId), status);
        }
        success(callback, status);
    }

    // ---------------------------------------------------------------- typing and read receipts

    /** Tells the other side of a private conversation what the current user is writing; it ends after 6 s. */
    public void sendTypingStatus(final ConversationType type, String targetId, String objectName) {
        final String sender;
        synchronized (lock) {
            if (type != ConversationType.PRIVATE || !connected || !targetId.equals(currentUserId)) {
                return;
            }
            sender = currentUserId;
        }
        final List<TypingStatus> typing = Collections.singletonList(new TypingStatus(sender, objectName));
        final Handler main = handler();
        final Object token = "typing:" + sender;
        main.removeCallbacksAndMessages(token);
        main.post(new Runnable() {
            public void run() {
                if (typingStatusListener != null) {
                    typingStatusListener.onTypingStatusChanged(type, sender, typing);
                }
            }
        });
        main.postAtTime(new Runnable() {
            public void run() {
                if (typingStatusListener != null) {
                    typingStatusListener.onTypingStatusChanged(type, sender, new ArrayList<TypingStatus>());
                }
            }
        }, token, android.os.SystemClock.uptimeMillis() + TYPING_TIMEOUT);
    }

    /** The sender of a group message asks its receivers for read receipts. */
    public void sendReadReceiptRequest(Message message, OperationCallback callback) {
        synchronized (lock) {
            Sent sent = sent(message.getUId());
            if (!connected) {
                error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            if (sent == null || !sent.record.senderUserId.equals(currentUserId)) {
                error(callback, ErrorCode.PARAMETER_ERROR);
                return;
            }
            final Record record = sent.record;
            for (Entry copy : sent.copies) {
                copy.receipt.setIsReadReceiptMessage(true);
                if (copy.receipt.getRespondUserIdList() == null) {
                    copy.receipt.setRespondUserIdList(new HashMap<String, Long>());
                }
                if (!copy.owner.equals(record.senderUserId) && copy.owner.equals(currentUserId)) {
                    final Entry receiver = copy;
                    post(new Runnable() {
                        public void run() {
                            if (readReceiptListener != null) {
                                readReceiptListener.onMessageReceiptRequest(receiver.type, receiver.targetId, record.uid);
                            }
                        }
                    });
                }
            }
        }
        success(callback);
    }

    /** The current user tells the senders of these group messages that he has read them. */
    public void sendReadReceiptResponse(ConversationType type, String targetId, List<Message> messages, OperationCallback callback) {
        synchronized (lock) {
            if (!connected) {
                error(callback, ErrorCode.RC_NET_CHANNEL_INVALID);
                return;
            }
            for (Message message : messages) {
                Sent sent = sent(message.getUId());
                if (sent == null) {
                    continue;
                }
                sent.responders.put(currentUserId, now());
                for (Entry copy : sent.copies) {
                    if (copy.owner.equals(currentUserId)) {
                        copy.receipt.setHasRespond(true);
                    } else if (copy.owner.equals(sent.record.senderUserId)) {
                        copy.receipt.setRespondUserIdList(new HashMap<String, Long>(sent.responders));
                    }
                }
                if (sent.record.senderUserId.equals(currentUserId)) {
                    final Record record = sent.record;
                    final HashMap<String, Long> responders = new HashMap<String, Long>(sent.responders);
                    post(new Runnable() {
                        public void run() {
                            if (readReceiptListener != null) {
                                readReceiptListener.onMessageReceiptResponse(record.conversationType, record.targetId, record.uid, responders);
                            }
                        }
                    });
                }
            }
        }
        success(callback);
    }

    // ---------------------------------------------------------------- helpers

    private static List<Entry> box(String userId) {
        List<Entry> box = boxes.get(userId);
        if (box == null) {
            box = new ArrayList<Entry>();
            boxes.put(userId, box);
        }
        return box;
    }

    /** The group's members; while the server knows nothing of the group, every user the store knows. */
    private static Collection<String> members(String groupId) {
        Collection<String> members = groupMemberSource != null ? groupMemberSource.apply(groupId) : null;
        return members != null ? members : new ArrayList<String>(boxes.keySet());
    }

    /** The current user's messages of one conversation, oldest first. */
    private static List<Entry> conversation(ConversationType type, String targetId) {
        List<Entry> list = new ArrayList<Entry>();
        if (currentUserId != null) {
            for (Entry entry : box(currentUserId)) {
                if (entry.type == type && entry.targetId.equals(targetId)) {
                    list.add(entry);
                }
            }
        }
        return list;
    }

    private static Entry find(int messageId) {
        if (currentUserId != null) {
            for (Entry entry : box(currentUserId)) {
                if (entry.id == messageId) {
                    return entry;
                }
            }
        }
        return null;
    }

    private static Sent sent(String uid) {
        for (Sent sent : archive) {
            if (sent.record.uid.equals(uid)) {
                return sent;
            }
        }
        return null;
    }

    private static String key(String userId, ConversationType type, String targetId) {
        return userId + "/" + type + "/" + targetId;
    }

    private static boolean mentionsMe(Entry entry) {
        MentionedInfo mention = entry.content != null ? entry.content.getMentionedInfo() : null;
        return mention != null && !entry.sender.equals(entry.owner) && mention.mentions(entry.owner) && (entry.received & 1) == 0;
    }

    /** Text messages match on their text, file messages on their name. */
    private static boolean matches(Entry entry, String keyword) {
        String text = null;
        if (entry.content instanceof TextMessage) {
            text = ((TextMessage) entry.content).getContent();
        } else if (entry.content instanceof FileMessage) {
            text = ((FileMessage) entry.content).getName();
        }
        return text != null && keyword != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    private static Message toMessage(Entry entry) {
        Message message = new Message();
        fill(message, entry);
        message.setContent(entry.content);
        return message;
    }

    private static void fill(Message message, Entry entry) {
        message.setConversationType(entry.type);
        message.setTargetId(entry.targetId);
        message.setMessageId(entry.id);
        message.setUId(entry.uid);
        message.setSenderUserId(entry.sender);
        message.setSentTime(entry.sentTime);
        message.setSentStatus(entry.sentStatus);
        message.setReceivedStatus(new Message.ReceivedStatus(entry.received));
        message.setReadReceiptInfo(entry.receipt);
    }

    private static String objectName(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag != null ? tag.value() : type.getName();
    }

    private static int flag(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag != null ? tag.flag() : 0;
    }

    /** The receiver's content, rebuilt by its registered type; null when the type is not registered. */
    private static MessageContent decode(String objectName, byte[] bytes, String receiver, String uid) {
        Class<? extends MessageContent> type = types.get(objectName);
        if (type == null) {
            return null;
        }
        MessageContent content;
        try {
            content = type.getConstructor(byte[].class).newInstance((Object) bytes);
        } catch (Exception e) {
            return null;
        }
        if (content instanceof VoiceMessage && ((VoiceMessage) content).getBase64() != null && context != null) {
            File file = new File(context.getCacheDir(), "rong/" + receiver + "/" + uid + ".amr");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(((VoiceMessage) content).getBase64(), Base64.DEFAULT));
                ((VoiceMessage) content).setUri(Uri.fromFile(file));
            } catch (IOException e) {
                // the clip stays in its base64 text only
            }
        }
        return content;
    }

    /** A small JPEG of the image, base64, as the thumbnail that travels with an image message. */
    private static String thumbnail(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 240) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Sent times are the clock, one millisecond apart at least, so they order the messages. */
    private static long now() {
        lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
        return lastSentTime;
    }

    private static Handler handler() {
        synchronized (lock) {
            if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
                handler = new Handler(Looper.getMainLooper());
            }
            return handler;
        }
    }

    private static void post(Runnable runnable) {
        handler().post(runnable);
    }

    private static void reportStatus(final ConnectionStatusListener.ConnectionStatus status) {
        post(new Runnable() {
            public void run() {
                if (connectionStatusListener != null) {
                    connectionStatusListener.onChanged(status);
                }
            }
        });
    }

    private static <T> void success(final ResultCallback<T> callback, final T value) {
        post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }
        });
    }

    private static void error(final ResultCallback<?> callback, final ErrorCode code) {
        post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onError(code);
                }
            }
        });
    }

    private static void success(final OperationCallback callback) {
        post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private static void error(final OperationCallback callback, final ErrorCode code) {
        post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.onError(code);
                }
            }
        });
    }
}
