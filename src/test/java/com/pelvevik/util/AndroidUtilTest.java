package com.pelvevik.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qz.cn.com.oa.R;

/** The build's pipeline: the app's code reads a string from the resource APK that aapt made. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {
    @Test
    public void readsStringFromResourceApk() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("移动办公", AndroidUtil.getString2(context, R.string.app_name));
    }
}
