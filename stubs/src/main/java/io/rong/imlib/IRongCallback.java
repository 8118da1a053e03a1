// Stand-in for RongCloud IM's io.rong.imlib.IRongCallback (the real SDK is not served here): the
// callbacks of RongIMClient.sendMessage / sendDirectionalMessage (onAttached once the message is
// stored, then onSuccess or onError) and of sendMediaMessage, whose file the app uploads itself
// and reports through the MediaMessageUploader handed to onAttached.
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallbackWithUploader {
        void onAttached(Message message, MediaMessageUploader uploader);

        void onProgress(Message message, int progress);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onCanceled(Message message);
    }

    /** The app's report on its upload: progress, the uploaded file's address, or failure. */
    abstract class MediaMessageUploader {
        public abstract void update(int progress);

        public abstract void success(Uri uri);

        public abstract void error();
    }
}
