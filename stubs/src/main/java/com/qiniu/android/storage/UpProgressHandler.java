package com.qiniu.android.storage;

/** Stand-in for Qiniu's upload progress, the part of the file sent from 0 to 1 (see UploadManager). */
public interface UpProgressHandler {
    void progress(String key, double percent);
}
