package com.qiniu.android.http;

/**
 * Stand-in for Qiniu's upload outcome (see com.qiniu.android.storage.UploadManager): the HTTP
 * status, or -1 when the request failed on the network, -2 when it was cancelled, -5 when the
 * token is missing or expired; error holds the reason of a failure.
 */
public final class ResponseInfo {

    public static final int NetworkError = -1;
    public static final int Cancelled = -2;
    public static final int InvalidToken = -5;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status " + statusCode + (error != null ? ", error " + error : "") + "}";
    }
}
