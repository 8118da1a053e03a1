package com.mob.tools.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the UI-thread message helper of ShareSDK's tool library (the short names are the
 * ones the app calls): a(msg, callback) hands the message to the callback on the main looper.
 */
public class k {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void a(final Message msg, final Handler.Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(msg);
            }
        });
    }
}
