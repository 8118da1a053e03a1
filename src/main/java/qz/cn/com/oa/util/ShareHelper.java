/*
 * Shares a titled link with an image through ShareSDK to WeChat, WeChat Moments, QQ, Sina Weibo,
 * Alipay or QZone, and reports the outcome as a toast. Each share method builds ShareParams, picks
 * the image through setShareImage and registers this object as the platform listener. The listener
 * methods pack the outcome into a Message, with arg1 set to 1 for success, 2 for cancel and 3 for
 * error. handleMessage turns that code into the toast, and an error caused by a missing client app
 * gets a message naming that app.
 */
package qz.cn.com.oa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.alipay.share.Alipay;
import cn.sharesdk.alipay.share.AlipayClientNotExistException;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

import com.pelvevik.util.AndroidUtil;

import qz.cn.com.oa.R;

public class ShareHelper implements Handler.Callback, PlatformActionListener {

    private Context context;
    private String shareImagePath = "";

    /**
     * Initialises ShareSDK and saves the launcher icon as a PNG whose path becomes the fallback
     * share image. If saving throws, the path stays an empty string.
     */
    public ShareHelper(Context context) {
        this.context = context;
        ShareSDK.initSDK(context);
        Bitmap bm = AppUtils.decodeResource(context, R.drawable.ic_launcher);
        try {
            shareImagePath = AppUtils.saveBitmapAsPng(bm, "oa_ic_launcher.png").getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareWechat(String shareTitle, String shareText, String shareImageUrl, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareTitle);
        sp.setText(shareText);
        setShareImage(shareImageUrl, sp);
        sp.setUrl(url);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        wechat.setPlatformActionListener(this);
        wechat.share(sp);
    }

    public void shareWechatMoments(String shareTitle, String shareText, String shareImageUrl,
            String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareText);
        sp.setText(shareText);
        sp.setUrl(url);
        setShareImage(shareImageUrl, sp);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(this);
        wechatMoments.share(sp);
    }

    /**
     * QQ, Weibo and QZone carry the link as the title URL. QZone also names the app as the site
     * and uses url as the site link.
     */
    public void shareQQ(String shareTitle, String shareText, String shareImageUrl, String url) {
        ShareParams sp = new ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(url);
        sp.setText(shareText);
        setShareImage(shareImageUrl, sp);
        Platform qzone = ShareSDK.getPlatform(context, QQ.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(sp);
    }

    public void shareSinaWeibo(String shareTitle, String shareText, String shareImageUrl,
            String url) {
        ShareParams sp = new ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(url);
        sp.setText(shareText);
        setShareImage(shareImageUrl, sp);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(this);
        weibo.share(sp);
    }

    /**
     * Alipay receives the link twice, as the title URL and as the web-page URL of a SHARE_WEBPAGE
     * share.
     */
    public void shareAlipay(String shareTitle, String shareText, String shareImageUrl, String url) {
        ShareParams sp = new ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(url);
        sp.setText(shareText);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        setShareImage(shareImageUrl, sp);
        Platform alipay = ShareSDK.getPlatform(context, Alipay.NAME);
        alipay.setPlatformActionListener(this);
        alipay.share(sp);
    }

    public void shareQZone(String shareTitle, String shareText, String shareImageUrl, String url) {
        ShareParams sp = new ShareParams();
        sp.setTitle(shareTitle);
        sp.setTitleUrl(url);
        sp.setText(shareText);
        setShareImage(shareImageUrl, sp);
        sp.setSite("" + context.getText(R.string.app_name));
        sp.setSiteUrl(url);
        Platform qzone = ShareSDK.getPlatform(context, QZone.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(sp);
    }

    /**
     * A non-null URL always wins, even an empty one; only null falls back to the saved launcher
     * icon.
     */
    public void setShareImage(String shareImageUrl, ShareParams sp) {
        if (shareImageUrl != null) {
            sp.setImageUrl(shareImageUrl);
        } else {
            sp.setImagePath(shareImagePath);
        }
    }
    
    /**
     * what is always 0 and arg2 carries the platform action. obj holds the platform here, but
     * onError stores the Throwable instead so that getShareErrorText can inspect it.
     */
    @Override
    public void onComplete(Platform platform, int action,
            HashMap<String, Object> arg2) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        com.mob.tools.b.k.a(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        com.mob.tools.b.k.a(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = t;
        com.mob.tools.b.k.a(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            AppUtils.showToastRes(context, R.string.share_success);
        } else if (msg.arg1 == 2) {
            AppUtils.showToastRes(context, R.string.share_cancel);
        } else if (msg.arg1 == 3) {
            String errorText = getShareErrorText(msg.obj);
            if (!TextUtils.isEmpty(errorText)) {
                // The app name from getShareErrorText fills the placeholder in
                // app_not_exists_alert.
                String name = String.format(AndroidUtil.getString2(context, R.string.app_not_exists_alert), errorText);
                AppUtils.showToast(context, name);
            } else {
                AppUtils.showToastRes(context, R.string.share_fail);
            }
        }
        return false;
    }

    /**
     * Maps a missing-client exception to an app's display name: Alipay; QQ for either QQ or
     * QZone's exception; or WeChat. Any other object gives null, which leads to the generic
     * failure toast.
     */
    public String getShareErrorText(Object error) {
        String errorText = null;
        if (error instanceof AlipayClientNotExistException) {
            errorText = AppUtils.getString3(context, R.string.share_alipay);
        } else if (error instanceof QQClientNotExistException                // QQ
                || error instanceof cn.sharesdk.tencent.qzone.QQClientNotExistException) { // QZone
            errorText = AppUtils.getString3(context, R.string.share_qq);
        } else if (error instanceof WechatClientNotExistException) { // Wechat
            errorText = AppUtils.getString3(context, R.string.share_wechat);
        }
        return errorText;
    }
    
}
