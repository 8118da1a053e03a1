/*
 * Shows the application layout inside a full-screen vertical LinearLayout and queues one empty
 * message to be handled five seconds after creation; onDestroy only records an event through
 * AppUtils.doNothing.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import qz.cn.com.oa.util.AppUtils;

/**
 * 测试内存泄露
 */
public class TestLeakActivity extends BaseActivity {
    private LinearLayout rootLayout = null;
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        View appView = AppUtils.inflateView(this, R.layout.fragment_application);
        rootLayout.addView(appView);
        setContentView(rootLayout);
        // The anonymous Handler keeps an implicit reference to this activity and uses the looper
        // of the thread that runs onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtils.doNothing("TestLeakActivity", "handleMessage end");
            }
        };
        // The queued message holds the handler, so the activity stays reachable for 5000 ms even
        // if it is destroyed before then.
        handler.sendEmptyMessageDelayed(0, 5000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.doNothing("TestLeakActivity", "onDestory");
    }
}
