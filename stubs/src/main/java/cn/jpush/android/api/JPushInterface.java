package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for JPush's client interface (a push service with no server here). init registers the
 * device once, keeps its registration id and announces it with the REGISTRATION broadcast to the
 * app; the alias and tags set for the device are kept in the app's preferences and each setter
 * answers its callback on the main looper (0 when set, 6003 for an alias and 6005 for a tag that
 * is too long). No push arrives, as none is sent.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    private static final String PREFS = "jpush";
    private static final int MAX_BYTES = 40;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean debug;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registrationId", null);
        if (id == null) {
            // The registration id here is a random UUID made on the device and kept in the app's
            // preferences, whereas JPush assigns it from its server once the device has registered
            // there.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registrationId", id).apply();
        }
        if (debug) {
            Log.d("JPush", "registered as " + id);
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        final int code;
        if (alias == null || alias.getBytes(StandardCharsets.UTF_8).length > MAX_BYTES) {
            code = 6003;
        } else {
            prefs(context).edit().putString("alias", alias).apply();
            code = 0;
        }
        final Set<String> tags = storedTags(context);
        answer(callback, code, alias, tags);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        Set<String> kept = new LinkedHashSet<>(tags != null ? tags : Collections.<String>emptySet());
        int code = 0;
        for (String tag : kept) {
            if (tag == null || tag.isEmpty() || tag.getBytes(StandardCharsets.UTF_8).length > MAX_BYTES) {
                code = 6005;
            }
        }
        SharedPreferences sp = prefs(context);
        if (code == 0) {
            sp.edit().putStringSet("tags", kept).apply();
        }
        answer(callback, code, sp.getString("alias", null), code == 0 ? kept : storedTags(context));
    }

    private static Set<String> storedTags(Context context) {
        return new LinkedHashSet<>(prefs(context).getStringSet("tags", Collections.<String>emptySet()));
    }

    private static void answer(final TagAliasCallback callback, final int code, final String alias,
            final Set<String> tags) {
        if (debug) {
            Log.d("JPush", "alias " + alias + ", tags " + tags + ": " + code);
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, alias, tags);
                }
            });
        }
    }
}
