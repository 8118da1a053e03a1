/*
 * Pairs a message with the action code telling the queue what to do with it; both are fixed once
 * the object is built.
 */
package qz.cn.com.oa.model.bean;

import io.rong.imlib.model.Message;

/**
 * 待发送队列中的一项。type: 1 发送已读回执请求，2 提交阅读状态。
 */
public class SendMessageWithType {
    private int type;
    private Message msg;

    public SendMessageWithType(int type, Message msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public Message getMsg() {
        return msg;
    }
}
