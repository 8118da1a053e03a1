package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/** Stand-in for Qiniu's end of an upload (see UploadManager). */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
