/*
 * Screen for creating a reminder of one of two kinds, chosen by the "Type" extra: 0 takes free
 * text, 1 takes a topic from TopicGroupListNewActivity. The time comes back from
 * DetailTimePickerDialog through onValueSet. An optional picture comes from the gallery or the
 * camera; CompressImageTask compresses it on the app thread pool, then uploadFileWithToken gets a
 * Qiniu token and uploadToQiniu sends the file. UploadCompleteHandler then adds the file to
 * pickImage. On submit the fields are validated, the request from buildRequestParam is sent, and
 * on success the new item opens in the detail screen and is returned as the result.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.DateUtils;
import com.pelvevik.util.ImageUtil;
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
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import listener.IndexedValueCallback;
import listener.PositionCallback;
import listener.ValueCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.approval.AttachmentView;
import qz.cn.com.oa.component.approval.BaseView;
import qz.cn.com.oa.component.approval.EditAreaView;
import qz.cn.com.oa.component.approval.SelectImageView;
import qz.cn.com.oa.component.approval.SelectTypeView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FilePathResolver;
import qz.cn.com.oa.dialog.DetailTimePickerDialog;
import qz.cn.com.oa.dialog.SimpleSelectDialog;
import qz.cn.com.oa.fragments.TopicListNewFragment;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.model.IDdata;
import qz.cn.com.oa.model.QiNiuReturn;
import qz.cn.com.oa.model.TodoRemindItem;
import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.model.params.CreateTodoScheduleParam;
import qz.cn.com.oa.model.params.DeleteTodoFileParam;
import qz.cn.com.oa.model.params.GetQiniuTokenTodoParam;

public class ToDoRemindCustomActivity extends BaseActivity implements View.OnClickListener, ValueCallback, IndexedValueCallback {
    /**
     * ButterKnife.bind in onCreate assigns these fields, so they are null before that call.
     */
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.timePickView)
	SelectTypeView timePickView;
    @Bind(R.id.pickTopic)
    SelectTypeView pickTopic;
    @Bind(R.id.et_content)
    EditAreaView et_content;
    @Bind(R.id.tv_submit)
    TextView tv_submit;
    @Bind(R.id.pickImage)
    SelectImageView pickImage;

    // 0: 文字待办, 1: 话题待办
    private int type = 0;
    /**
     * The camera writes to this one path under the app storage directory, and every capture reuses
     * it.
     */
    private String cameraPath = null;
    /**
     * Set from the topic picker result or from fillFromItem. A type 1 submit needs it, and it is
     * sent as the topic id.
     */
    private String topicId = null;
    /**
     * Display name of the chosen topic, copied into the item that is returned after a successful
     * submit.
     */
    private String topicName = null;

    /**
     * setContentView must come before ButterKnife.bind so the views exist, and bind must come
     * before registerOffsiteReceiver, which configures those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_custom);
        ButterKnife.bind(this);
        registerOffsiteReceiver();
    }

    /**
     * Empty hook that submitTodo calls after a successful submit; subclasses may override it.
     */
    protected void initReceiver() {

    }

	
    /**
     * Reads the type, sets the camera path, labels and listeners, then hides the input that does
     * not apply to that type and sets the matching header title.
     */
    private void registerOffsiteReceiver() {
    	// A missing extra gives -1, which matches neither branch below, so pickTopic and
    	// et_content both stay visible and no header text is set here.
    	type = getIntent().getIntExtra("Type", -1);
        cameraPath =OAApplication.getInstance().getStoragePath() + "camera.jpg";
        timePickView.setLabel("提醒日期");
        timePickView.setOnClickListener(this);
        pickTopic.setOnClickListener(this);
        pickTopic.setLabel("提醒话题");
        et_content.setLabel("待办事项");
        et_content.getTvValue().setLines(8);
        tv_submit.setOnClickListener(this);
        pickImage.setShowDelete(true);
        // Makes this activity the adapter's IndexedValueCallback, so the adapter reports to
        // onIndexedValueSet.
        pickImage.getAdapter().setListener(this);
        pickImage.setOnClickListener(this);
        if(type == 0) {
            pickTopic.setVisibility(View.GONE);
            hv_head.setCenterText(getString(R.string.todo_alert));
        } else if(type == 1) {
            et_content.setVisibility(View.GONE);
            hv_head.setCenterText(getString(R.string.todo_alert_topic));
        }
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_submit:
            	// These values are read once and passed to submitTodo; the topic id is copied here
            	// for the type 1 check.
            	final	String picturePath=	pickImage.getValue();
            	final String describe =et_content.getValue();
            	final String topicID =topicId;
            	// The time view shows prompt text until onValueSet fills it in, so a value that
            	// still starts with the prompt means no time was chosen.
            	if(timePickView.getValue().startsWith("请选择")) {
                	AppUtils.showToast(this, "请选择提醒时间");
                	return;
                }
                // Type 0 needs text and type 1 needs a topic. Any other type skips both checks and
                // reaches submitTodo, where buildRequestParam returns null.
                if(type == 0) {
                	if(TextUtils.isEmpty(describe)) {
                		AppUtils.showToast(this, "请输入待办事项");
                    	return;
                	}
                } else if(type == 1) {
                	if(TextUtils.isEmpty(topicID)) {
                    	AppUtils.showToast(this, "请选择提醒话题");
                    	return;
                	}
                }
				submitTodo(picturePath, describe, topicID,topicName);
                break;
            case R.id.timePickView:
                // The dialog sends the chosen time string back through onValueSet.
                DetailTimePickerDialog dialog = new DetailTimePickerDialog(this);
                dialog.setCallback(this);
                dialog.show();
                break;
            case R.id.pickImage:
                final SimpleSelectDialog selectDialog = new SimpleSelectDialog(this);
                ArrayList<String> items = new ArrayList<String>();
                items.add(getString(R.string.select_picture_from_album));
                items.add(getString(R.string.select_picture_from_capture));
                selectDialog.setItems(items);
                selectDialog.setListener(new PositionCallback() {
                    @Override
                    public void onPositionChanged(int position) {
                        // Without storage permission neither option launches anything, and the
                        // dialog simply closes.
                        if(hasStoragePermission()) {
                            if(position == 0) { // 从相册中选择
                                Intent intent = ActivityLauncher.buildGalleryIntent();
                                // Request codes 33 and 44 are matched in onActivityResult to tell
                                // a gallery pick from a camera capture.
                                startActivityForResult(intent, 33);
                            }else if(position == 1) { // 拍摄照片
                                // Returning here leaves the dialog open, while every other path
                                // reaches dismiss.
                                if(!hasLocationPermission()) {
                                    return;
                                }
                                Intent intent = ActivityLauncher.buildCameraIntent(activity, cameraPath);
                                startActivityForResult(intent, 44);
                            }
                        }
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
                break;
            case R.id.pickTopic:
                // Opens the topic list in selection mode. The chosen topic comes back under
                // request code 111 in the targetId and groupName extras.
                Intent i = new Intent(this, TopicGroupListNewActivity.class);
                i.putExtra("selectMode", true);
                i.putExtra("doType", TopicListNewFragment.requestCodeOne);
                startActivityForResult(i, 111);
                break;
        }
    }

    /**
     * Receives the time picker's result. The cast expects a String, and any other type throws
     * ClassCastException.
     */
    @Override
    public void onValueSet(Object data) {
        String dateStr = (String)data;
        timePickView.setValue(dateStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if(resultCode == RESULT_OK){
            if(requestCode == 33) { // 从相册选取图片
                if(data != null) {
                    // 如果在“相册”中选取
                    String uriStr = FilePathResolver.getPath(this, data.getData());
                    // The content URI is resolved to a file path; a null path or a missing file
                    // shows the not-found toast instead.
                    if(uriStr != null && new File(uriStr).exists()) {
                        File file = new File(uriStr);
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setFileSize(file.length());
                        fileInfo.setFilePath(uriStr);
                        fileInfo.setFileName(file.getName());
                        // GIF files skip compression and are uploaded straight from the resolved
                        // path.
                        if(uriStr.endsWith(".gif")) {
                            uploadFileWithToken(pickImage, fileInfo, true);
                        }else{
                            // Other images are compressed on the app thread pool into a new file
                            // named by AppUtils.uniqueFileName. That output path is passed as the
                            // task's mimeType argument, and the task uploads the result.
                            new CompressImageTask(this, pickImage, fileInfo,
                                    fileInfo.getFilePath(), AppUtils.uniqueFileName(fileInfo.getFilePath()))
                                    .executeOnExecutor(OAApplication.getInstance().getThreadPool());
                        }
                    }else{
                        AppUtils.showToast(this, "文件不存在");
                    }
                }
            } else if(requestCode == 44){ // 从照相机拍摄图片
                // The capture is read from cameraPath; if the camera wrote nothing, file.length()
                // is 0.
                if(cameraPath != null) {
                    File file = new File(cameraPath);
                    FileInfo fileInfo = new FileInfo();
                    fileInfo .setFileSize(file.length());
                    fileInfo .setFilePath(cameraPath);
                    fileInfo .setFileName(file.getName());
                    new CompressImageTask(this, pickImage, fileInfo,
                            fileInfo.getFilePath(), AppUtils.uniqueFileName(fileInfo.getFilePath()))
                            .executeOnExecutor(OAApplication.getInstance().getThreadPool());
                }
            } else if(requestCode == 111) {
                if(data != null) {
                    String targetId = data.getStringExtra("targetId");
                    String groupName= data.getStringExtra("groupName");
                    // Both values are kept for the type 1 check and for the submit, and the name
                    // is shown in the picker view.
                    topicId = targetId;
                    topicName=groupName;
                    pickTopic.setValue(groupName);
                }
            }
        }
    }

    /**
     * Fills the form from an existing item. The item's type replaces the one read from the intent,
     * and the same visibility and header rules as registerOffsiteReceiver are applied again.
     */
    protected void fillFromItem(TodoRemindItem item) {
        timePickView.setValue(item.getScheduleTime());
        type=item.getType();
        if(type == 0) {
            pickTopic.setVisibility(View.GONE);
            hv_head.setCenterText(getString(R.string.todo_alert));
            et_content.setValue(item.getDescribe());
        } else if(type == 1) {
            et_content.setVisibility(View.GONE);
            hv_head.setCenterText(getString(R.string.todo_alert_topic));
            topicId=item.getTopicID();
            topicName=item.getTopicName();
            pickTopic.setValue(topicName);
        }
        // Existing images are shown only when the item's picture string is non-empty.
        String picture = item.getPicture();
        if(!TextUtils.isEmpty(picture)) {
            pickImage.setImages(picture);
        }
    }

    /**
     * First step of every upload: asks the server for a Qiniu token and a new file name for this
     * file, then hands off to uploadToQiniu. The loading message shown here is closed by the
     * failure paths below or by UploadCompleteHandler.
     */
    public void uploadFileWithToken(final BaseView view ,final FileInfo fileInfo, final boolean needDelete) {
        showLoadingMessage("正在上传");
        GetQiniuTokenTodoParam param = new GetQiniuTokenTodoParam(fileInfo.getFileName(), fileInfo.getFileSize());
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model != null && model.getFlag() > 0) {
                    QiNiuReturn qiniuReturn = (QiNiuReturn) model.getRows();
                    // The server name is the new file name plus the extension, so "abc" and ".jpg"
                    // give "abc.jpg". It is the same key the file is stored under in uploadToQiniu
                    // and the name deleteTodoFile later sends.
                    fileInfo.setServerFileName(qiniuReturn.getNewFileName()+qiniuReturn.getExt());
                    uploadToQiniu(view, fileInfo, new File(fileInfo.getFilePath()), qiniuReturn.getNewFileName(), qiniuReturn.getExt(), qiniuReturn.getToken(), needDelete);
                } else {
                    dismissLoading();
                    AppUtils.showToast(ToDoRemindCustomActivity.this, model != null ? model.getMsg() : "上传失败");
                }
            }

            @Override
            public void onError(int errorType, String errorMessage) {
                AppUtils.showToast(ToDoRemindCustomActivity.this, "上传失败");
                dismissLoading();
            }
        });
    }

    /**
     * Sends the file to Qiniu under fileName+fileExt with the given token. Files over 512 KB go up
     * in 256 KB chunks, so a 1 MB file is four chunks, and the FileRecorder in the storage
     * directory records finished chunks so an interrupted upload can resume.
     */
    public void uploadToQiniu(BaseView view, FileInfo fileInfo, File uploadFile, String fileName, String fileExt, String qiniuToken, boolean needDelete) {
        try {
            String localDir = OAApplication.getInstance().getStoragePath();
            FileRecorder fileRecorder = new FileRecorder(localDir);
            // The record key is the upload key, then "_._", then the file's absolute path
            // reversed. For example, key "a.jpg" and path "/s/x.jpg" give "a.jpg_._gpj.x/s/", so
            // each key and file pair keeps its own progress record.
            KeyGenerator keyGen = new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    String path = file.getAbsolutePath();
                    StringBuffer sb = new StringBuffer(path);
                    String path2 = sb.reverse().toString();
                    String key2 = key + "_._" + path2;
                    return key2;
                }
            };
            // The second recorder call also sets keyGen, so records are stored under keys from the
            // generator above.
            Configuration config = new Configuration.Builder()
                    .chunkSize(256 * 1024) // 分片上传时，每片的大小
                    .putThreshhold(512 * 1024) // 启用分片上传阀值
                    .connectTimeout(10) // 链接超时
                    .responseTimeout(60 * 10) // 服务器响应超时
                    .recorder(fileRecorder) // 分片上传时，已上传片记录器
                    .recorder(fileRecorder, keyGen)
                    .zone(Zone.zone0) // 设置区域，指定不同区域的上传域名、备用域名、备用IP
                    .build();
            UploadManager uploadManager = new UploadManager(config);
            // The completion, progress and cancel helpers hold the activity only weakly. The
            // cancel signal stops the upload once the activity has been garbage-collected.
            uploadManager.put(uploadFile, fileName+fileExt, qiniuToken, new UploadCompleteHandler(this, view, fileInfo, needDelete),
                    new UploadOptions(null, null, false, new UploadProgressListener(this), new ActivityCancelSignal(this)));
        } catch (IOException e) {
            AppUtils.showToast(this, "上传失败");
            e.printStackTrace();
        }
    }

    /**
     * Runs when Qiniu finishes an upload. On success it adds the file to the view that started it,
     * and on status -5 it warns that the token expired. It then deletes the local file if asked
     * and closes the loading message. The activity is held weakly, while the view and file info
     * are held strongly.
     */
    private static class UploadCompleteHandler implements UpCompletionHandler {
        private WeakReference<ToDoRemindCustomActivity> activityRef = null;
        private BaseView view;
        private FileInfo fileInfo;
        private boolean needDelete;

        public UploadCompleteHandler(ToDoRemindCustomActivity activity, BaseView view, FileInfo fileInfo, boolean needDelete) {
            this.activityRef = new WeakReference<ToDoRemindCustomActivity>(activity);
            this.view = view;
            this.fileInfo = fileInfo;
            this.needDelete = needDelete;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // If the activity is gone nothing runs, including the local file deletion and the
            // dismiss.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            ToDoRemindCustomActivity activity = activityRef.get();
            if (info.isOK()) {
                ArrayList<FileInfo> fileInfos = new ArrayList<>();
                fileInfos.add(fileInfo);
                // Only AttachmentView and SelectImageView take the file. For SelectImageView the
                // entry is marked non-local before it is added.
                if(view instanceof AttachmentView) {
                   ((AttachmentView)view).addFiles(fileInfos);
                }else if(view instanceof SelectImageView) {
                    fileInfo.setLocal(false);
                    ((SelectImageView)view).addFiles(fileInfos);
                }
            } else if (info.statusCode == -5) { // token过期
                // Status -5 gets a token-expired toast. Any other failure just closes the loading
                // message without a notice.
                AppUtils.showToast(activity, "上传token已过期，请重试");
            }
            // Deletion runs whether or not the upload succeeded. For compressed images this
            // removes the temporary compressed copy.
            if(needDelete) { // 删除文件
                File file = new File(fileInfo.getFilePath());
                if(file.exists()) {
                    file.delete();
                }
            }
            activity.dismissLoading();
        }
    }

    /**
     * Rewrites the loading text with the percent done; the int cast truncates, so 0.426 shows 42%.
     * Nothing changes once the loading dialog is hidden.
     */
    private static class UploadProgressListener implements UpProgressHandler {
        private WeakReference<ToDoRemindCustomActivity> activityRef = null;

        public UploadProgressListener(ToDoRemindCustomActivity activity) {
            activityRef = new WeakReference<ToDoRemindCustomActivity>(activity);
        }

        @Override
        public void progress(String key, double percent) {
            if (activityRef != null && activityRef.get() != null) {
                ToDoRemindCustomActivity activity = activityRef.get();
                if (activity.getLoadingDialog().isShowing()) {
                    activity.showLoadingMessage("正在上传..." + (int) (100.0 * percent) + "%");
                }
            }else{
                AppUtils.ignore("ref == null");
            }
        }
    }

    /**
     * Acts only on index -1 with a FileInfo: it asks the server to delete that file by the server
     * name set in uploadFileWithToken. Other indexes and data types are ignored.
     */
    @Override
    public void onIndexedValueSet(int index, Object data) {
        if(data instanceof FileInfo){
            if (index==-1){
                FileInfo fileInfo = (FileInfo)data;
                deleteTodoFile(fileInfo.getServerFileName());
            }
        }
    }

    /**
     * 删除已上传的文件
     */
    private void deleteTodoFile(String imageName) {
        // Both callbacks are empty, so the user sees neither the success nor the failure of the
        // delete.
        DeleteTodoFileParam param = new DeleteTodoFileParam(imageName);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {

            }

            @Override
            public void onError(int errorType, String errorMessage) {

            }
        });
    }

    /**
     * Qiniu polls this during an upload. It reports cancelled only after the activity has been
     * garbage-collected; while the activity lives it never cancels.
     */
    private static class ActivityCancelSignal implements UpCancellationSignal {
        private WeakReference<ToDoRemindCustomActivity> activityRef;
        public ActivityCancelSignal(ToDoRemindCustomActivity activity){
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public boolean isCancelled() {
            if(activityRef == null || activityRef.get() == null) {
                return true;
            }
            ToDoRemindCustomActivity activity = activityRef.get();
            return false;
        }
    }

    /**
     * 图片压缩
     */
    private static class CompressImageTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Holds the activity and view weakly so a pending compression does not keep them alive.
         * filePath is the source, and mimeType holds the path that onPostExecute reads the
         * compressed result from.
         */
        private WeakReference<ToDoRemindCustomActivity> activityRef = null;
        private WeakReference<BaseView> viewRef;
        private FileInfo fileInfo;
        private String filePath;
        private String mimeType;

        public CompressImageTask(ToDoRemindCustomActivity activity, BaseView view, FileInfo fileInfo, String filePath, String mimeType) {
            this.activityRef = new WeakReference<ToDoRemindCustomActivity>(activity);
            this.viewRef = new WeakReference<BaseView>(view);
            this.fileInfo = fileInfo;
            this.filePath = filePath;
            this.mimeType = mimeType;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // executeOnExecutor is called with no arguments, so params is empty and the paths come
            // from the fields.
            return compressImage(params);
        }

        protected Boolean compressImage(String... params) {
            // If the activity has been collected this returns false, so onPostExecute uploads
            // nothing.
            if(activityRef.get() == null) {
                return false;
            }
            return ImageUtil.compressImage(activityRef.get(), filePath, mimeType);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // A failed compression ends with no toast and leaves the loading state as it was.
            if(success) {
                BaseView view = viewRef.get();
                ToDoRemindCustomActivity activity = activityRef.get();
                if(view == null || activity == null) {
                    return;
                }
                // The upload describes the compressed file: the original name and type, but the
                // compressed path and size. needDelete true removes that compressed copy after the
                // upload.
                FileInfo newInfo = new FileInfo();
                File compressedFile = new File(mimeType);
                newInfo.setFileName(fileInfo.getFileName());
                newInfo.setFilePath(mimeType);
                newInfo.setFileSize(compressedFile.length());
                newInfo.setFileType(fileInfo.getFileType());
                activity.uploadFileWithToken(view, newInfo, true);
            }
        }
    }

    protected BaseHttpParam buildRequestParam(String time, final String picturePath, final String des,
                                              final String topicId) {
    	
    	if(type==0){
    		return new CreateTodoScheduleParam(type, time, picturePath, des,null);
		}else if(type==1){
			return new CreateTodoScheduleParam(type, time, picturePath, null,
					topicId);
		}else{
			return null;
		}
	}

	/**
	 * Sends the reminder. On success it opens ShowTodoDetailActivity with an item built locally,
	 * returns that item with RESULT_OK and finishes. The server message toast and the dismiss run
	 * after the success branch as well.
	 */
	private void submitTodo(final String picturePath, final String des, final String topicId,final String topicName) {
		final String time=timePickView.getValue();
		BaseHttpParam param = buildRequestParam(time, picturePath, des, topicId);
		AppUtils2.sendRequest(activity, param,
				new HttpCallback() {
					@Override
					public void onSuccess(
							BaseModel model) {
						if (model != null && model.getFlag() > 0) {
							// rows is cast to IDdata for the id the server assigned. The other
							// fields are copied from the submitted values, and the creation time
							// is the current time.
							IDdata r=(IDdata) model.getRows();
							TodoRemindItem item=new TodoRemindItem();
							item.setCreateTime(DateUtils.formatCalendar(Calendar.getInstance()));
							item.setType(type);
							item.setDescribe(des);
							item.setID(r.getID());
							item.setPicture(picturePath);
							item.setScheduleTime(time);
							// Reads the topicId field rather than the parameter; when called from
							// onClick the two start with the same value.
							item.setTopicID(ToDoRemindCustomActivity.this.topicId);
							item.setTopicName(topicName);
							Intent intent=new Intent(ToDoRemindCustomActivity.this,ShowTodoDetailActivity.class);
							intent.putExtra("item", item);
							startActivity(intent);
							Intent i=new Intent();
							i.putExtra("item", item);
							ToDoRemindCustomActivity.this.setResult(RESULT_OK, i);
							ToDoRemindCustomActivity.this.finish();
							initReceiver();
						}
						// Shown after both success and failure; a null model shows the generic
						// failure text.
						AppUtils
						.showToast(
								ToDoRemindCustomActivity.this,
								model != null ? model.getMsg()
										: "提交失败");
						dismissLoading();
					}			
					@Override
					public void onError(
							int errorType,
							String errorMessage) {
						AppUtils
						.showToast(
								ToDoRemindCustomActivity.this,
								"提交失败");
						dismissLoading();
					}
				});
	}
}
