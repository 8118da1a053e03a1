package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's speech synthesizer (an engine; this host has no voice to play). Speaking
 * a text takes its time, char by char, at the speed set (parameter {@code speed}, 50 by default:
 * 200 ms a char); the listener hears the start, the whole text buffered, the progress of each char
 * and the end, on the main looper. stopSpeaking ends the text early, and a new text replaces the
 * one being spoken.
 */
public class SpeechSynthesizer {

    private static final long CHAR_MS_AT_50 = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private int session;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        final int current = ++session;
        if (TextUtils.isEmpty(text)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(new SpeechError(ErrorCode.ERROR_INVALID_PARAM, "没有要合成的文本"));
                }
            });
            return ErrorCode.ERROR_INVALID_PARAM;
        }
        int speed = 50;
        try {
            speed = Math.max(1, Integer.parseInt(params.get(SpeechConstant.SPEED)));
        } catch (NumberFormatException e) {
            // the default speed
        }
        final long charMs = CHAR_MS_AT_50 * 50 / speed;
        final int length = text.length();
        if (Setting.showLog) {
            Log.d("SpeechSynthesizer", "speaking: " + text);
        }
        handler.post(new Runnable() {
            private int spoken = -1;

            @Override
            public void run() {
                if (current != session) {
                    return;
                }
                if (spoken < 0) {
                    listener.onSpeakBegin();
                    listener.onBufferProgress(100, 0, length, null);
                } else {
                    listener.onSpeakProgress((spoken + 1) * 100 / length, spoken, spoken + 1);
                }
                spoken++;
                if (spoken < length) {
                    handler.postDelayed(this, charMs);
                } else {
                    session++;
                    listener.onCompleted(null);
                }
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        session++;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
