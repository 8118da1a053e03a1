/*
 * Holds one archived chat message as seven strings, each starting null and filled through its
 * setter. Nothing here parses or checks them: Content stays raw JSON and SendTime stays text, so
 * any reader needing a date or a message object must convert it and cope with null or a malformed
 * value.
 */
package qz.cn.com.oa.model;

/**
 * 服务器保存的一条聊天记录。Content 是消息内容的JSON，ObjectName 是消息类型名，
 * ChannelType 为 "GROUP" 或 "PERSON"，SendTime 形如 "2017/01/02 10:20:30"。
 */
public class HistoryMessage {

    private String MsgUID;
    private String FromUserId;
    private String ToUserId;
    private String ObjectName;
    private String Content;
    private String ChannelType;
    /**
     * In the slash form shown above; ordering two such strings as text works only while both keep
     * that zero-padded pattern.
     */
    private String SendTime;

    public HistoryMessage() {
    }

    public String getMsgUID() {
        return MsgUID;
    }

    public void setMsgUID(String msgUID) {
        MsgUID = msgUID;
    }

    public String getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(String fromUserId) {
        FromUserId = fromUserId;
    }

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String toUserId) {
        ToUserId = toUserId;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        ObjectName = objectName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String channelType) {
        ChannelType = channelType;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }
}
