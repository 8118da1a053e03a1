package cn.sharesdk.tencent.qq;

/** Stand-in for ShareSDK's error that the QQ client app is not installed (see Platform). */
public class QQClientNotExistException extends Exception {
    public QQClientNotExistException() {
        super("QQ client is not installed");
    }
}
