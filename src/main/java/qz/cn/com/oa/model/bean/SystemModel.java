/*
 * Holds a time string plus a share URL and share text, each with a getter and a setter; all three
 * start null.
 */
package qz.cn.com.oa.model.bean;

public class SystemModel {
    private String Time;
    private String ShareUrl;
    private String ShareText;

    public String getShareText() {
        return ShareText;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public void setShareUrl(String shareUrl) {
        this.ShareUrl = shareUrl;
    }

    public void setShareText(String shareText) {
        this.ShareText = shareText;
    }
}
