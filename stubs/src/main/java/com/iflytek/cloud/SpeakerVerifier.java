package com.iflytek.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's voiceprint engine (an engine and a vendor service; this host has neither a
 * microphone nor the service). The voiceprint models are kept per account (parameter
 * {@code auth_id}) in the app's preferences. The speaker before the microphone is the account
 * owner, or the person the system property {@code isv.speaker} names. While listening, each
 * number password takes {@value #UTTERANCE_MS} ms to read:
 * <ul>
 * <li>training ({@code sst=train}) keeps listening and takes one sample per password read, up to
 * the {@code rgn} samples asked for (5 by default); with the last one the speaker's model is kept
 * for the account;</li>
 * <li>verification ({@code sst=verify}) reads one password and accepts the speaker (ret 0, score
 * 100) only when the account has a model of that speaker's voice; an account without a model is
 * refused with error 10116.</li>
 * </ul>
 * stopListening ends the reading at once (a reading shorter than {@value #MIN_MS} ms is too short,
 * err 11606); cancel drops it. Requests "que" and "del" ask for and delete an account's model.
 * Every answer comes on the main looper.
 */
public class SpeakerVerifier {

    private static final String TAG = "SpeakerVerifier";
    static final long UTTERANCE_MS = 3000;
    static final long MIN_MS = 1000;
    private static final String PREFS = "iflytek_isv";

    private static SpeakerVerifier instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private boolean listening;
    private int session;
    private VerifierListener listener;
    private String sst;
    private String authId;
    private int samples;
    private int needed;
    private long readingStart;

    private final Runnable readingDone = new Runnable() {
        @Override
        public void run() {
            finishReading(true);
        }
    };

    private SpeakerVerifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SpeakerVerifier createVerifier(Context context, final InitListener listener) {
        instance = new SpeakerVerifier(context);
        if (listener != null) {
            instance.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return instance;
    }

    public static SpeakerVerifier getVerifier() {
        return instance;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) {
            params.clear();
            if (value != null) {
                for (String pair : value.split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** A number password of the given count of digits. */
    public String generatePassword(int length) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < length; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    /** Answers the number passwords for training, one per sample: {"num_pwd":[...]}. */
    public void getPasswordList(final SpeechListener listener) {
        // Only number passwords (pwdt=3) are answered in this stub, unlike iFlytek's engine, which
        // also answers text passwords (pwdt=1).
        if (!"3".equals(params.get("pwdt"))) {
            complete(listener, null, error(ErrorCode.ERROR_INVALID_PARAM, "只支持数字密码（pwdt=3）"));
            return;
        }
        JSONArray passwords = new JSONArray();
        for (int i = 0; i < samplesNeeded(); i++) {
            passwords.put(generatePassword(8));
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("num_pwd", passwords);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, answer, null);
    }

    /** "que" answers whether the account has a model, "del" deletes it: {"cmd":..,"ret":0}. */
    public void sendRequest(String cmd, String authId, SpeechListener listener) {
        if (!"que".equals(cmd) && !"del".equals(cmd) || TextUtils.isEmpty(authId)) {
            complete(listener, null, error(ErrorCode.ERROR_INVALID_PARAM, "参数值非法"));
            return;
        }
        if (model(authId) == null) {
            complete(listener, null, error(ErrorCode.ERROR_NO_MODEL, "模型不存在"));
            return;
        }
        if ("del".equals(cmd)) {
            prefs().edit().remove(authId).apply();
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("cmd", cmd);
            answer.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, answer, null);
    }

    public void startListening(final VerifierListener listener) {
        cancel();
        final String mode = params.get("sst");
        final String account = params.get("auth_id");
        if (TextUtils.isEmpty(account) || !"train".equals(mode) && !"verify".equals(mode)) {
            fail(listener, error(ErrorCode.ERROR_INVALID_PARAM, "参数值非法"));
            return;
        }
        if ("verify".equals(mode) && model(account) == null) {
            fail(listener, error(ErrorCode.ERROR_NO_MODEL, "模型不存在"));
            return;
        }
        this.listener = listener;
        this.sst = mode;
        this.authId = account;
        this.samples = 0;
        this.needed = samplesNeeded();
        listening = true;
        final int current = session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current == session) {
                    listener.onBeginOfSpeech();
                }
            }
        });
        startReading();
    }

    public boolean isListening() {
        return listening;
    }

    /** Ends the reading now; what was read is evaluated. */
    public void stopListening() {
        if (listening) {
            finishReading(false);
        }
    }

    /** Ends the session without a result. */
    public void cancel() {
        listening = false;
        session++;
        handler.removeCallbacks(readingDone);
    }

    public boolean destroy() {
        cancel();
        if (instance == this) {
            instance = null;
        }
        return true;
    }

    private void startReading() {
        readingStart = SystemClock.uptimeMillis();
        handler.postDelayed(readingDone, UTTERANCE_MS);
    }

    private void finishReading(boolean whole) {
        handler.removeCallbacks(readingDone);
        boolean longEnough = whole || SystemClock.uptimeMillis() - readingStart >= MIN_MS;
        String speaker = System.getProperty("isv.speaker", authId);
        VerifierResult result = new VerifierResult();
        result.rgn = needed;
        if ("train".equals(sst)) {
            if (longEnough) {
                samples++;
            } else {
                result.err = ErrorCode.MSP_ERROR_ISV_SPEECH_TOO_SHORT;
            }
            result.ret = 0;
            result.suc = samples;
            if (samples >= needed) {
                prefs().edit().putString(authId, speaker).apply();
                listening = false;
            } else if (whole) {
                startReading();
            } else {
                listening = false;
            }
        } else {
            listening = false;
            if (!longEnough) {
                result.ret = -1;
                result.err = ErrorCode.MSP_ERROR_ISV_SPEECH_TOO_SHORT;
            } else if (speaker.equals(model(authId))) {
                result.ret = 0;
                // The score is only ever 100 or 0 in this stub, unlike iFlytek's engine, whose
                // score varies with how closely the voice matches the model.
                result.score = 100;
            } else {
                result.ret = -1;
                result.score = 0;
            }
        }
        if (Setting.showLog) {
            Log.d(TAG, sst + " " + authId + ": ret " + result.ret + ", err " + result.err + ", suc "
                    + result.suc + "/" + result.rgn + ", score " + result.score);
        }
        final boolean ended = !listening;
        final VerifierListener target = listener;
        final VerifierResult answer = result;
        final int current = session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != session) {
                    return;
                }
                if (ended) {
                    target.onEndOfSpeech();
                }
                target.onResult(answer);
            }
        });
    }

    private int samplesNeeded() {
        try {
            return Math.max(1, Integer.parseInt(params.get("rgn")));
        } catch (NumberFormatException e) {
            return 5;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String model(String account) {
        return prefs().getString(account, null);
    }

    private static SpeechError error(int code, String description) {
        return new SpeechError(code, description);
    }

    private void fail(final VerifierListener listener, final SpeechError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private void complete(final SpeechListener listener, final JSONObject answer, final SpeechError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    listener.onBufferReceived(answer.toString().getBytes());
                }
                listener.onCompleted(error);
            }
        });
    }
}
