/*
 * Pairs a msguid string with an int count of seconds. Both fields are package-private, so code in
 * this package can change them without the setters.
 */
package qz.cn.com.oa.model;

public class MsgUidWithTime {
    String msguid ;
    int second ;

    public MsgUidWithTime(String msguid, int second) {
        this.msguid = msguid;
        this.second = second;
    }

    public String getMsguid() {
        return msguid;
    }

    public void setMsguid(String msguid) {
        this.msguid = msguid;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
