package com.qiniu.android.storage;

/** Stand-in for Qiniu's cancel check, asked while the file is sent (see UploadManager). */
public interface UpCancellationSignal {
    boolean isCancelled();
}
