package com.iflytek.cloud;

/** Stand-in for iFlytek's error of a speech session (see SpeakerVerifier). */
public class SpeechError extends Exception {

    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "（错误码：" + code + "）" : getMessage();
    }
}
