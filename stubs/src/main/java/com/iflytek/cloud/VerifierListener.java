package com.iflytek.cloud;

import android.os.Bundle;

/** Stand-in for iFlytek's voiceprint session callback (see SpeakerVerifier). */
public interface VerifierListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(VerifierResult result);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
