/*
 * Shows a web page whose URL and title come from the intent, with a close button in the header.
 * The back key first steps through the web view's history and only then leaves the screen.
 * initReceiver configures and loads the WebView through WebViewHelper, then installs a
 * WebViewClient that keeps link navigation inside the same view.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.misc.EmptyHolder;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.web.WebViewHelper;

public class WebActivity extends BaseActivity {
    @Bind(R.id.wv)
    WebView wv;
    @Bind(R.id.hv_head)
    HeadView hv_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        initReceiver();

    }


    private void initReceiver() {
        String url = getIntent().getStringExtra("url");
        String title=getIntent().getStringExtra("title");
        WebViewHelper.INSTANCE.configure(wv);
        WebViewHelper.INSTANCE.loadUrl(wv, url);
        hv_head.setCenterText(title);
        ImageView ivLeft = hv_head.getIvLeft();
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.close_white_icon);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set after configure, so this client replaces any client set on wv earlier.
        wv.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every requested URL in this same WebView and returns true, so no other app
                // is asked to handle the link.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    public void addJsInterface(WebView webView, EmptyHolder holder, String interfaceName) {
        // Enables JavaScript on the given view and exposes holder to page scripts under
        // interfaceName.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(holder, interfaceName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While history exists, the back key goes to the previous page and consumes the event;
        // otherwise normal handling closes the screen.
        if((keyCode == KeyEvent.KEYCODE_BACK)&&wv.canGoBack()){  //点击返回按钮的时候判断有没有上一页
            wv.goBack(); //返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Applies the same history check when back arrives through this callback.
        if(wv.canGoBack()){
            wv.goBack();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * These two methods only return the bound views, the web view here and the header below.
     */
    public WebView registerOffsiteReceiver() {;
        return wv;
    }

    public HeadView unregisterOffsiteReceiver() {;
        return hv_head;
    }
}
