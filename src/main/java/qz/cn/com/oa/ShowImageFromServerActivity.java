/*
 * Shows an image downloaded from a server, reusing the zoomable view and setup of
 * ShowImageActivity. initReceiver turns the name from getServerName into a web URL and hands it to
 * the application's image loader. When the load completes, the bitmap is placed in ssiv. When it
 * fails, a fallback drawable from the "defaultImg" extra is shown, but only if that id is
 * positive. The static start methods build the launching Intent with the server name, the current
 * user's id and the fallback drawable id.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.imnjh.imagepicker.widget.subsamplingview.ImageSource;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import qz.cn.com.oa.util.AppUtils2;

/**
 * 功能描述:从服务器下载并显示图片
 */
public class ShowImageFromServerActivity extends ShowImageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initReceiver() {
        // The value returned by getServerName is turned into a web URL before loading.
        String imgUrl = AppUtils2.getWebUrl(getServerName());
        // The value is a URL despite the method name; the loaded result is delivered
        // asynchronously through the listener below.
        showLocalImage(imgUrl);
    }

    private void showLocalImage(String uri) {
        OAApplication.getInstance().loadImageWithListener(uri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                // The R.drawable.image_loading_empty default applies only when the extra is
                // absent. Both start overloads always put "defaultImg" into the Intent, so a
                // launch through start(context, name) yields 0 here.
                int defaultResId = getIntent().getIntExtra("defaultImg", R.drawable.image_loading_empty);
                // An id of 0 (or negative) means no fallback, so ssiv keeps whatever it already
                // shows after a failed load.
                if (defaultResId > 0) {
                    ImageSource source = ImageSource.resource(defaultResId);
                    ssiv.setImage(source);
                }
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap bmp) {
                // Wraps the decoded bitmap so the subsampling view can display and zoom it.
                ImageSource source = ImageSource.bitmap(bmp);
                ssiv.setImage(source);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    public static void start(Context context, String serverName, int defaultImgId) {
        Intent intent = new Intent(context, ShowImageFromServerActivity.class);
        intent.putExtra("serverName", serverName);
        intent.putExtra("targetId", AppUtils2.getCurrentUserId2());
        intent.putExtra("defaultImg", defaultImgId);
        context.startActivity(intent);
    }

    /**
     * Passes 0 as defaultImgId, which disables the failure fallback in onLoadingFailed.
     */
    public static void start(Context context, String serverName) {
        start(context, serverName, 0);
    }
}
