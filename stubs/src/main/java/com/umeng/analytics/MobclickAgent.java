package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent (a vendor service with nothing to report to here). It keeps
 * the events in memory, in the order they happen: sessions of each resumed screen, page visits
 * with their durations, and the signed-in profile. The short names a/b/c are the ones the app
 * calls: a() signs the profile off, a(boolean) switches the debug log, b(boolean) switches the
 * automatic page record of each screen (off when pages are reported with onPageStart/onPageEnd),
 * c(uid) signs a profile in.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static final List<String> events = new ArrayList<>();
    private static final Map<String, Long> sessionStarts = new HashMap<>();
    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static boolean debug;
    private static boolean screenPages = true;
    private static String profile;

    private static void record(String event) {
        events.add(event);
        if (debug) {
            Log.d(TAG, event);
        }
    }

    private static long since(Map<String, Long> starts, String name) {
        Long start = starts.remove(name);
        return start == null ? 0 : SystemClock.elapsedRealtime() - start;
    }

    public static synchronized void onResume(Context context) {
        String name = context.getClass().getName();
        sessionStarts.put(name, SystemClock.elapsedRealtime());
        record("resume " + name);
        if (screenPages) {
            onPageStart(name);
        }
    }

    public static synchronized void onPause(Context context) {
        String name = context.getClass().getName();
        if (screenPages) {
            onPageEnd(name);
        }
        record("pause " + name + " after " + since(sessionStarts, name) + " ms");
    }

    public static synchronized void onPageStart(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
        record("page start " + page);
    }

    public static synchronized void onPageEnd(String page) {
        record("page end " + page + " after " + since(pageStarts, page) + " ms");
    }

    /** Signs the current profile off. */
    public static synchronized void a() {
        if (profile != null) {
            record("sign off " + profile);
            profile = null;
        }
    }

    /** Switches the debug log of the events. */
    public static synchronized void a(boolean enabled) {
        debug = enabled;
    }

    /** Switches the automatic page record of each resumed screen. */
    public static synchronized void b(boolean enabled) {
        screenPages = enabled;
    }

    /** Signs a profile in; the events after it belong to that user. */
    public static synchronized void c(String uid) {
        profile = uid;
        record("sign in " + uid);
    }
}
