package cn.sharesdk.alipay.share;

/** Stand-in for ShareSDK's error that the Alipay client app is not installed (see Platform). */
public class AlipayClientNotExistException extends Exception {
    public AlipayClientNotExistException() {
        super("Alipay client is not installed");
    }
}
