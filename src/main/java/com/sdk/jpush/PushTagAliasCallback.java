/*
 * Logs the outcome of a push alias or tag request. Code 0 is logged at info level and any other
 * code at error level, together with the alias and the tag set that come back.
 */
package com.sdk.jpush;

import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * Reports the result of a JPush alias or tag setting under the name of the operation that asked
 * for it ("setAlias", "setTag").
 */
public class PushTagAliasCallback implements TagAliasCallback {

    private static final String TAG = "PushTagAliasCallback";

    /**
     * Used only as the prefix of the log messages.
     */
    private final String operation;

    public PushTagAliasCallback(String operation) {
        this.operation = operation;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        if (code == 0) {
            Log.i(TAG, operation + " done, alias: " + alias + ", tags: " + tags);
        } else {
            Log.e(TAG, operation + " failed, code " + code + ", alias: " + alias + ", tags: " + tags);
        }
    }
}
