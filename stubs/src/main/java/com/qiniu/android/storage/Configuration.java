package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.persistent.FileRecorder;

/**
 * Stand-in for Qiniu's upload settings (see UploadManager). The stand-in sends each file in one
 * request, so the threshold for piecewise uploads and the record of resumable ones do not apply.
 */
public final class Configuration {

    final int chunkSize;
    final int connectTimeout;
    final int responseTimeout;
    final Zone zone;

    private Configuration(Builder builder) {
        chunkSize = builder.chunkSize;
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
        zone = builder.zone;
    }

    public static class Builder {
        private int chunkSize = 256 * 1024;
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private Zone zone = Zone.zone0;

        /** The size of each piece sent between two progress reports and cancel checks, in bytes. */
        public Builder chunkSize(int size) {
            chunkSize = size;
            return this;
        }

        public Builder putThreshhold(int size) {
            return this;
        }

        /** In seconds. */
        public Builder connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        /** In seconds. */
        public Builder responseTimeout(int timeout) {
            responseTimeout = timeout;
            return this;
        }

        public Builder recorder(FileRecorder recorder) {
            return this;
        }

        public Builder recorder(FileRecorder recorder, KeyGenerator keyGen) {
            return this;
        }

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
