/*
 * Uploads a local file to Qiniu cloud storage in two stages while the activity shows a loading
 * message. upload asks the app server for a token and a new file name, then uploadFile hands the
 * file to a Qiniu UploadManager along with three handlers that hold the activity only weakly.
 * Progress rewrites the loading text, and the cancellation signal is polled from the activity.
 * Completion notifies the activity if it implements UploadCallback, optionally deletes the local
 * file and dismisses the loading message.
 */
package qz.cn.com.oa.util;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import qz.cn.com.oa.BaseActivity;
import qz.cn.com.oa.OAApplication;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.model.QiNiuReturn;
import qz.cn.com.oa.model.params.GetQiniuTokenBaseParam;

public class FileUploader {
    
    private BaseActivity activity;
    
    public FileUploader(BaseActivity activity) {
        this.activity = activity;
    }
    
    /**
     * The loading message shown here is dismissed either in the failure branches below or by
     * CompletionHandler once Qiniu finishes. A null model or a flag of 0 or less counts as
     * refusal: the server's message is toasted if a model exists, and a generic failure text
     * otherwise.
     */
    public void upload(final GetQiniuTokenBaseParam param, final FileInfo info,
            final boolean deleteAfter) {
    	activity.showLoadingMessage("正在上传");
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model == null || model.getFlag() <= 0) {
                    activity.dismissLoading();
                    AppUtils.showToast(activity, model != null ? model.getMsg() : "上传失败");
                } else {
                    // The server name is stored on info before the upload, so onUploaded sees the
                    // same key Qiniu stores: newFileName "a1" and ext ".jpg" give "a1.jpg".
                    QiNiuReturn bean = (QiNiuReturn) model.getRows();
                    info.setServerFileName(bean.getNewFileName() + bean.getExt());
                    uploadFile(info, new File(info.getFilePath()), bean.getNewFileName(),
                            bean.getExt(), bean.getToken(), deleteAfter);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AppUtils.showToast(activity, "上传失败");
                activity.dismissLoading();
            }
        });
    }
    
    /**
     * A fresh UploadManager is built on each call. The only checked failure caught is an
     * IOException from creating the FileRecorder under the app's storage path, and it is reported
     * as a toast.
     */
    public void uploadFile(FileInfo info, File file, String fileName, String ext,
            String token, boolean deleteAfter) {
        try {
            String dir = OAApplication.getInstance().getStoragePath();
            FileRecorder fileRecorder = new FileRecorder(dir);
            // The key for saved progress joins the upload key with the file's reversed absolute
            // path, so the same key used for different files keeps separate records: "a1.jpg" and
            // "/s/b.jpg" give "a1.jpg_._gpj.b/s/".
            KeyGenerator keyGen = new KeyGenerator() {
                
                @Override
                public String gen(String key, File file) {
                    String keyStr = key + "_._"
                            + new StringBuffer(file.getAbsolutePath()).reverse();
                    return keyStr;
                }
            };
            // Files over 512 KB go up in 256 KB chunks whose progress the recorder saves. The
            // connect timeout is 10 seconds and the response timeout is 600 seconds.
            Configuration config = new Configuration.Builder()
                    .chunkSize(256 * 1024)
                    .putThreshhold(512 * 1024)
                    .connectTimeout(10)
                    .responseTimeout(60 * 10)
                    .recorder(fileRecorder)
                    .recorder(fileRecorder, keyGen)
                    .zone(Zone.zone0)
                    .build();
            UploadManager uploadManager = new UploadManager(config);
            uploadManager.put(file, fileName + ext, token,
                    new CompletionHandler(activity, info, deleteAfter), new UploadOptions(null, null,
                            false, new ProgressListener(activity), new CancelSignal(activity)));
        } catch (IOException e) {
            AppUtils.showToast(activity, "上传失败");
            e.printStackTrace();
        }
    }
    
    /**
     * Optional interface for the hosting activity. onUploaded receives the FileInfo after a
     * successful upload, and CancelSignal reads initReceiver's return value as the cancel flag, so
     * returning true aborts the upload.
     */
    public interface UploadCallback {
        public boolean initReceiver();
        public void onUploaded(FileInfo info);
    }
    
    /**
     * If the activity has been collected, completion does nothing at all, including the requested
     * file deletion.
     */
    private static class CompletionHandler implements UpCompletionHandler {
        
        private WeakReference<BaseActivity> activityRef = null;
        private FileInfo fileInfo;
        private boolean deleteAfter;

        public CompletionHandler(BaseActivity activity, FileInfo info, boolean deleteAfter) {
            this.activityRef = new WeakReference<BaseActivity>(activity);
            this.fileInfo = info;
            this.deleteAfter = deleteAfter;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (activityRef != null && activityRef.get() != null) {
                BaseActivity activity = activityRef.get();
                // Failures other than an expired token get no message. With a live activity, the
                // file is always deleted when requested and the loading message is always
                // dismissed.
                if (info.isOK()) {
                    if (activity instanceof UploadCallback) {
                        ((UploadCallback) activity).onUploaded(fileInfo);
                    }
                } else if (info.statusCode == -5) { // token已过期
                    AppUtils.showToast(activity, "上传token已过期，请重试");
                }
                if (deleteAfter) {
                    File imageFile = new File(fileInfo.getFilePath());
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
                activity.dismissLoading();
            }
        }
    }
    
    /**
     * percent runs from 0 to 1 and is truncated: 0.427 shows as 42%. The text is rewritten only
     * while the dialog is showing, so late progress does not call showLoadingMessage again.
     */
    private static class ProgressListener implements UpProgressHandler {

        private WeakReference<BaseActivity> activityRef = null;

        public ProgressListener(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void progress(String key, double percent) {
            if (activityRef != null && activityRef.get() != null) {
                BaseActivity activity = activityRef.get();
                if (activity.getLoadingDialog().isShowing()) {
                    activity.showLoadingMessage("正在上传..." + (int) (percent * 100) + "%");
                }
            } else {
                AppUtils.ignore("ref == null");
            }
        }
    }
    
    /**
     * 七牛取消上传
     */
    private static class CancelSignal implements UpCancellationSignal {

        private WeakReference<BaseActivity> activityRef = null;

        public CancelSignal(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }
        
        /**
         * A collected activity returns true, which cancels the upload; an activity without
         * UploadCallback never cancels.
         */
        @Override
        public boolean isCancelled() {
            if (activityRef != null && activityRef.get() != null) {
                BaseActivity activity = activityRef.get();
                if (activity instanceof UploadCallback) {
                    return ((UploadCallback) activity).initReceiver();
                }
                return false;
            }
            return true;
        }
    }
}
