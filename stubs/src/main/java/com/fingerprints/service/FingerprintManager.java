package com.fingerprints.service;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Fingerprint Cards sensor service of some phones (a device). The sensor's
 * enrolled finger ids come from the system property {@code fingerprints.enrolled} (ids separated
 * by commas; absent or empty: none enrolled). A finger laid on the sensor is the system property
 * {@code fingerprints.finger} holding that finger's id; the sensor reads it while identifying and
 * takes it off again (each touch is read once). Answers come on the main looper.
 */
public class FingerprintManager {

    private static final String ENROLLED = "fingerprints.enrolled";
    private static final String FINGER = "fingerprints.finger";
    private static final long POLL_MS = 200;

    public interface IdentifyCallback {
        void onIdentified(int fingerId, boolean removed);

        void onNoMatch();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IdentifyCallback callback;
    private int[] candidates;
    private boolean released;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (callback == null) {
                return;
            }
            String touch = System.getProperty(FINGER);
            if (touch == null || touch.trim().isEmpty()) {
                handler.postDelayed(this, POLL_MS);
                return;
            }
            System.clearProperty(FINGER);
            IdentifyCallback answer = callback;
            callback = null;
            int finger;
            try {
                finger = Integer.parseInt(touch.trim());
            } catch (NumberFormatException e) {
                answer.onNoMatch();
                return;
            }
            for (int id : candidates) {
                if (id == finger) {
                    answer.onIdentified(finger, false);
                    return;
                }
            }
            answer.onNoMatch();
        }
    };

    private FingerprintManager() {
    }

    /** Opens the sensor. */
    public static FingerprintManager open() {
        return new FingerprintManager();
    }

    /** The enrolled finger ids, or null when no finger is enrolled. */
    public int[] getIds() {
        String value = System.getProperty(ENROLLED);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }

    /**
     * Waits for a finger and answers once: onIdentified when it is one of ids, onNoMatch
     * otherwise. A new call replaces a pending one.
     */
    public void startIdentify(IdentifyCallback callback, int[] ids) {
        if (released) {
            return;
        }
        handler.removeCallbacks(poll);
        this.callback = callback;
        this.candidates = ids != null ? ids.clone() : new int[0];
        handler.post(poll);
    }

    /** Stops identifying and closes the sensor. */
    public void release() {
        released = true;
        callback = null;
        handler.removeCallbacks(poll);
    }
}
