package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's QQ platform (see Platform): its client app is com.tencent.mobileqq. */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, "com.tencent.mobileqq");
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable clientMissing() {
        return new QQClientNotExistException();
    }
}
