/*
 * Gathers the conversations that share one enterprise ID into a group for display. The ID and list
 * are fixed at construction. Name, unread count and newest-message time start at null, 0 and 0 and
 * are filled in later through setters, so nothing should read them before that.
 */
package qz.cn.com.oa.model;

import java.util.ArrayList;

import io.rong.imlib.model.Conversation;

/**
 * 同一外部企业的会话归为一组：企业ID、名称、未读数、最近一条的时间和会话列表。
 */
public class ExternalTopicModel {

    private String enpId;
    private String enpName;
    private int unreadCount;
    private long sentTime;
    private ArrayList<Conversation> list;

    /**
     * The list passed in is kept as is, not copied, so later changes by the caller show here.
     */
    public ExternalTopicModel(String enpId, ArrayList<Conversation> list) {
        this.enpId = enpId;
        this.list = list;
    }

    public String getEnpId() {
        return enpId;
    }

    public String getEnpName() {
        return enpName;
    }

    public void setEnpName(String enpName) {
        this.enpName = enpName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * Returns the list itself; the caller adds conversations to it.
     */
    public ArrayList<Conversation> getList() {
        return list;
    }
}
