// Stand-in for RongCloud IM's io.rong.imlib.model.Message (the real SDK is not served here): one
// message as a client keeps it: its local id (messageId), the id shared by the sender's and the
// receivers' copies (UId), who sent it, the conversation, the time, the send and receive state and
// the content.
package io.rong.imlib.model;

public class Message {

    public enum SentStatus {
        /**
         * This stub has only three states, unlike RongCloud's SentStatus, which also has RECEIVED,
         * READ, DESTROYED and CANCELED.
         */
        SENDING, FAILED, SENT
    }

    /** Flags of a received message: 1 read, 2 listened, 4 downloaded. */
    public static class ReceivedStatus {
        private final int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        /**
         * The listened flag (2) has no accessor in this stub, unlike RongCloud's ReceivedStatus,
         * which offers isListened.
         */
        public boolean isRead() {
            return (flag & 1) == 1;
        }

        public boolean isDownload() {
            return (flag & 4) == 4;
        }
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private String uId;
    private String senderUserId;
    private long sentTime;
    private SentStatus sentStatus;
    private ReceivedStatus receivedStatus;
    private MessageContent content;
    private ReadReceiptInfo readReceiptInfo;

    public Message() {
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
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

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public ReadReceiptInfo getReadReceiptInfo() {
        return readReceiptInfo;
    }

    public void setReadReceiptInfo(ReadReceiptInfo readReceiptInfo) {
        this.readReceiptInfo = readReceiptInfo;
    }
}
