package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for iFlytek's service set-up. The engines here are local (see SpeakerVerifier,
 * SpeechSynthesizer), so there is no service to sign in to with the app id: it is only kept.
 */
public class SpeechUtility {

    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
