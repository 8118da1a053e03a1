package com.qiniu.android.common;

/**
 * Stand-in for Qiniu's upload zone (see com.qiniu.android.storage.UploadManager): where uploads go.
 * Qiniu's own hosts are not reachable here; zone0 is the upload path of the app's server
 * (its stand-in on this machine takes the uploads).
 */
public final class Zone {

    public static final Zone zone0 = new Zone("http://www.company.example/qiniu/upload");

    final String upUrl;

    private Zone(String upUrl) {
        this.upUrl = upUrl;
    }

    /** The upload URL of this zone. */
    public String upUrl() {
        return upUrl;
    }
}
