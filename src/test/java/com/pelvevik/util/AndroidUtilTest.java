package com.pelvevik.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import qz.cn.com.oa.R;

/** The build's pipeline: the app's code reads a string from the resource APK that aapt made.
 *  (A plain Application until OAApplication compiles.) */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AndroidUtilTest {
    @Test
    public void readsStringFromResourceApk() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("移动办公", AndroidUtil.getString2(context, R.string.app_name));
    }
}
