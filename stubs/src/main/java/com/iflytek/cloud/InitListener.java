package com.iflytek.cloud;

/** Stand-in for iFlytek's engine start callback (see SpeakerVerifier, SpeechSynthesizer). */
public interface InitListener {
    void onInit(int code);
}
