/*
 * A web screen for customer help that adds a text-size control on help detail pages. The header's
 * goto icon opens an AdjustTextSizeDialog: initReceiver turns the stored zoom into a bar position,
 * and textSizeToZoom turns the chosen position back into a zoom, which is saved and applied by
 * reloading. A WebViewClient resets the zoom to 100 as each page starts. When a finished page's
 * URL matches the detail path, it applies the saved zoom and shows the icon.
 */
package qz.cn.com.oa;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import io.rong.imkit.RongIM;

import qz.cn.com.oa.web2.WebsiteJsInterface;
import com.pelvevik.util.ReflectUtils;
import qz.cn.com.oa.dialog.AdjustTextSizeDialog;
import listener.PositionCallback;
import qz.cn.com.oa.util.AppUtils2;

public class CustomerServicesActivity extends WebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Invokes RongIM's initListener by reflection with no arguments; onDestroy then calls the
        // application's registerRongListeners.
        ReflectUtils.invokeMethod(RongIM.class, "initListener", null, RongIM.getInstance(), new Object[0]);
        setupViews();
    }

    private void setupViews() {
        final WebView webView = registerOffsiteReceiver();
        WebsiteJsInterface websiteJsInterface = new WebsiteJsInterface(this);
        addJsInterface(webView, websiteJsInterface, "androidJsInterface");

        ImageView iv_goto = unregisterOffsiteReceiver().getIv_goto();
        // The icon starts hidden and becomes visible only from onPageFinished, on a detail page.
        iv_goto.setVisibility(View.GONE);
        iv_goto.setImageResource(R.drawable.adjust_textsize_icon);
        iv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdjustTextSizeDialog textSizeDialog = new AdjustTextSizeDialog(activity);
                textSizeDialog.setBarPosition(initReceiver());
                textSizeDialog.setPosListener(new PositionCallback() {
                    @Override
                    public void onPositionChanged(int position) {
                        // The new bar position is saved as a zoom percent and the page is
                        // reloaded, so onPageFinished applies it.
                        int textZoom = textSizeToZoom(position);
                        AppUtils2.setTextZoom(activity, textZoom);
                        registerOffsiteReceiver().reload();
                    }
                });
                textSizeDialog.show();
            }
        });

        registerOffsiteReceiver().setWebViewClient(new WebViewClient() {
           @Override
           public void onPageStarted(WebView view, String url, Bitmap favicon) {
               super.onPageStarted(view, url, favicon);
               // The zoom is forced to 100 as each load starts, so only pages that match the
               // detail path get the saved size.
               registerOffsiteReceiver().getSettings().setTextZoom(100);
           }

           @Override
           public void onPageFinished(WebView view, String url) {
               super.onPageFinished(view, url);
               if (url.contains("company.example/Business/helper/Details")) {
                   registerOffsiteReceiver().getSettings().setTextZoom(AppUtils2.getTextZoom(activity));
                   hv_head.getIv_goto().setVisibility(View.VISIBLE);
               } else {
                   hv_head.getIv_goto().setVisibility(View.GONE);
               }
           }
       });
    }

    /**
     * Maps the stored zoom to a bar position: 85 gives 0, 115 gives 2, 130 gives 3, and 100 or any
     * other value gives 1. For example, a saved 120 puts the bar at 1.
     */
    public int initReceiver() {
        int textSize = AppUtils2.getTextZoom(activity);
        int zoom;
        switch (textSize) {
            case 85:
                zoom = 0;
                break;
            case 100:
            default:
                zoom = 1;
                break;
            case 115:
                zoom = 2;
                break;
            case 130:
                zoom = 3;
                break;
        }
        return zoom;
    }

    /**
     * The inverse of initReceiver: positions 0, 2 and 3 give 85, 115 and 130 percent, and 1 or
     * anything else gives 100. The four known values therefore map back and forth unchanged.
     */
    public int textSizeToZoom(int barPos) {
        int textZoom;
        switch (barPos) {
            case 0:
                textZoom = 85;
                break;
            case 1:
            default:
                textZoom = 100;
                break;
            case 2:
                textZoom = 115;
                break;
            case 3:
                textZoom = 130;
                break;
        }
        return textZoom;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OAApplication.getInstance().registerRongListeners();
    }

}
