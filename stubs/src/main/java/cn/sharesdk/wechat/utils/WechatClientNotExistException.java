package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's error that the WeChat client app is not installed (see Platform). */
public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
