package com.iflytek.cloud;

/** Stand-in for iFlytek's error codes (see SpeakerVerifier): the ones the stand-ins answer. */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /**
     * These four codes are package-private in this stub, unlike iFlytek's ErrorCode, whose
     * constants are public.
     */
    static final int ERROR_INVALID_PARAM = 10107;
    static final int ERROR_NO_MODEL = 10116;
    static final int ERROR_NO_SPEECH = 10118;
    static final int MSP_ERROR_ISV_SPEECH_TOO_SHORT = 11606;
}
