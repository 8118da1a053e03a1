/*
 * Shadows ContextImpl so that a receiver registered while an activity is inside onCreate is
 * wrapped and gets that activity, not the shared ContextImpl, as onReceive's context. watch must
 * be called on the application for any wrapping to happen, because only its lifecycle callbacks
 * set the activity being created. endScreensLeftOpen destroys the activities left by the previous
 * test. All state is static, shared by every ContextImpl and every test.
 */
package qz.cn.com.oa;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's fidelity, not the app's code: on a device a receiver that a screen registers gets that screen
 * as the context of onReceive; Robolectric's screens share the application's ContextImpl and their
 * receivers get that. ErrorReceiver and ConnectStatusReceiver cast the context to the screen that registered
 * them (in its onCreate), as the platform allows, so the tests' host hands them that screen as a device does.
 */
@Implements(className = "android.app.ContextImpl")
public class OuterContextShadow extends ShadowContextImpl {

    /**
     * Set only between onActivityPreCreated and onActivityPostCreated; registrations outside
     * onCreate pass through unwrapped.
     */
    private static Activity creating;
    private static boolean ending;
    /**
     * Activities created and not yet destroyed, in creation order.
     */
    private static final java.util.List<Activity> alive = new java.util.ArrayList<>();
    /**
     * Maps each original receiver to its wrapper, so unregistering with the original removes the
     * wrapper that was actually registered.
     */
    private static final Map<BroadcastReceiver, BroadcastReceiver> registered = new HashMap<>();

    /**
     * A new test is a new process on a device: the screens that the last test left open (Robolectric
     * destroys none) end, so their countdowns and receivers stop with them.
     */
    static void endScreensLeftOpen() {
        ending = true;
        // Iterates a copy, because each destroy runs onActivityDestroyed, which removes from alive
        // during the loop.
        for (Activity activity : new java.util.ArrayList<>(alive)) {
            try {
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            } catch (RuntimeException e) {
                // a screen of the last test's application may fail to end cleanly; it is gone either way
            }
        }
        alive.clear();
        // Drops wrappers of receivers never unregistered, so they cannot be matched in the next
        // test.
        registered.clear();
        // Reset only after the loop, so unregister calls made from the destroyed activities skip
        // the framework.
        ending = false;
    }

    /** Follows which screen is in its onCreate, and which screens are open. */
    static void watch(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                creating = activity;
            }

            @Override
            public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
                creating = null;
            }

            // Only create and destroy are tracked; the other callbacks are empty.
            @Override public void onActivityCreated(Activity a, Bundle b) { alive.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { alive.remove(a); }
        });
    }

    private static BroadcastReceiver toScreen(BroadcastReceiver receiver) {
        // Read once, so the wrapper keeps this activity after creating is reset at the end of
        // onCreate.
        Activity screen = creating;
        if (receiver == null || screen == null) {
            return receiver;
        }
        BroadcastReceiver wrapper = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The context passed in is ignored and the captured activity is used instead.
                receiver.onReceive(screen, intent);
            }
        };
        // Registering the same receiver again replaces its earlier entry.
        registered.put(receiver, wrapper);
        return wrapper;
    }

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return super.registerReceiver(toScreen(receiver), filter);
    }

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return super.registerReceiver(toScreen(receiver), filter, flags);
    }

    @Implementation
    @Override
    protected void unregisterReceiver(BroadcastReceiver receiver) {
        // Removed first, so the map loses the entry even while ending.
        BroadcastReceiver wrapper = registered.remove(receiver);
        if (!ending) {
            // (the last test's receivers went with its application)
            super.unregisterReceiver(wrapper != null ? wrapper : receiver);
        }
    }
}
