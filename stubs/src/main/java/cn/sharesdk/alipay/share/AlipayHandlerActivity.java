package cn.sharesdk.alipay.share;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's screen that takes the Alipay client's answer to a share. No client app
 * answers here: the screen has nothing to show and closes.
 */
public class AlipayHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
