package com.iflytek.cloud;

import android.os.Bundle;

/** Stand-in for iFlytek's request callback (see SpeakerVerifier). */
public interface SpeechListener {
    void onEvent(int eventType, Bundle params);

    void onBufferReceived(byte[] buffer);

    void onCompleted(SpeechError error);
}
