package cn.sharesdk.alipay.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's Alipay platform (see Platform): its client app is com.eg.android.AlipayGphone. */
public class Alipay extends Platform {

    public static final String NAME = "Alipay";

    public Alipay(Context context) {
        super(context, "com.eg.android.AlipayGphone");
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable clientMissing() {
        return new AlipayClientNotExistException();
    }
}
