package com.memory.leak;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the leak watcher the app installs at start (a renamed LeakCanary 1.x entry point).
 * Heap dumps and their analysis process do not exist on this host: nothing runs in an analyzer
 * process, and installing watches nothing.
 */
public final class LeakWatcher {

    private LeakWatcher() {
    }

    public static boolean isInAnalyzerProcess(Context context) {
        return false;
    }

    public static void install(Application application) {
    }
}
