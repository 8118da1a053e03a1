package cn.sharesdk.tencent.qzone;

/** Stand-in for ShareSDK's error that the QZone client app is not installed (see Platform). */
public class QQClientNotExistException extends Exception {
    public QQClientNotExistException() {
        super("QZone client is not installed");
    }
}
