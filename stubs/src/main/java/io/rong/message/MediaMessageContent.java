// Stand-in for RongCloud IM's io.rong.message.MediaMessageContent (the real SDK is not served
// here): a content whose file is uploaded before the message goes out. The local file stays with
// the sender; the uploaded file's address (mediaUrl) travels with the message.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public abstract class MediaMessageContent extends MessageContent {

    private Uri mLocalPath;
    private Uri mMediaUrl;
    private String mExtra;

    public Uri getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(Uri localPath) {
        mLocalPath = localPath;
    }

    public Uri getMediaUrl() {
        return mMediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        mMediaUrl = mediaUrl;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    static String text(Uri uri) {
        return uri != null ? uri.toString() : null;
    }

    static Uri uri(String text) {
        return text != null && text.length() > 0 ? Uri.parse(text) : null;
    }
}
