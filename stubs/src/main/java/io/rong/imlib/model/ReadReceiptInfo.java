// Stand-in for RongCloud IM's io.rong.imlib.model.ReadReceiptInfo (the real SDK is not served
// here): the read receipt state of a group message: whether its sender asked for receipts, whether
// this user has answered, and (on the sender's copy) who has read it and when.
package io.rong.imlib.model;

import java.util.HashMap;

public class ReadReceiptInfo {

    private boolean isReadReceiptMessage;
    private boolean hasRespond;
    private HashMap<String, Long> respondUserIdList;

    public boolean isReadReceiptMessage() {
        return isReadReceiptMessage;
    }

    public void setIsReadReceiptMessage(boolean isReadReceiptMessage) {
        this.isReadReceiptMessage = isReadReceiptMessage;
    }

    public boolean hasRespond() {
        return hasRespond;
    }

    public void setHasRespond(boolean hasRespond) {
        this.hasRespond = hasRespond;
    }

    public HashMap<String, Long> getRespondUserIdList() {
        return respondUserIdList;
    }

    public void setRespondUserIdList(HashMap<String, Long> respondUserIdList) {
        this.respondUserIdList = respondUserIdList;
    }
}
