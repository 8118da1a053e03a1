package com.iflytek.cloud;

/** Stand-in for iFlytek's global settings: whether the engines write their log. */
public class Setting {
    static boolean showLog;

    public static void setShowLog(boolean show) {
        showLog = show;
    }
}
