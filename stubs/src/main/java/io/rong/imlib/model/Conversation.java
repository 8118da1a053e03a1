// Stand-in for RongCloud IM's io.rong.imlib.model.Conversation (the real SDK is not served here): a
// private or group conversation as the client lists it, with its latest message, unread and
// mention counts, and whether it is pinned to the top.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * This stub has only PRIVATE and GROUP, unlike RongCloud's ConversationType, which also
         * has values such as DISCUSSION, CHATROOM, CUSTOMER_SERVICE and SYSTEM.
         */
        PRIVATE, GROUP
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private ConversationType conversationType;
    private String targetId;
    private MessageContent latestMessage;
    private String senderUserId;
    private long sentTime;
    private int unreadMessageCount;
    private int mentionedCount;
    private boolean isTop;

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getMentionedCount() {
        return mentionedCount;
    }

    public void setMentionedCount(int mentionedCount) {
        this.mentionedCount = mentionedCount;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }
}
