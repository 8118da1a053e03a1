/*
 * Lets the user replace the company logo with a photo or a gallery pick, then crops, compresses
 * and uploads it. The chain runs through request codes. The camera (4444) writes tempImagePath,
 * and a gallery pick (3333) returns a URI that is resolved to a file path. Both go to cropImage,
 * whose result (5555) is written to logoImagePath. ImageCompressTask then compresses that file
 * into a uniquely named one and calls uploadLogo, which on success updates the locally saved logo,
 * deletes the compressed file and leaves the screen.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.ImageUtil;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

import qz.cn.com.oa.dialog.ListButtonDialog;
import listener.PositionCallback;
import qz.cn.com.oa.model.GetLogoRes;
import qz.cn.com.oa.model.params.SetCompanyLogoParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FilePathResolver;

public class SetCompanyLogoActivity extends BaseActivity {

    /**
     * Set in registerOffsiteReceiver before initReceiver loads the saved logo into it, so that
     * order must stay.
     */
    private ImageView logoView = null;
    private String logoImagePath = null;
    private String tempImagePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_company_icon);
        registerOffsiteReceiver();
    }

    public void initReceiver() {
        // Shows the locally cached logo, falling back to the big default drawable; with no cached
        // logo the view is left as the layout defines it.
        GetLogoRes logo = AppUtils2.getCurrentLogo(activity);
        if (logo != null) {
            AppUtils2.loadImageWithDefault(logoView, logo.getLogo(), R.drawable.logo_big);
        }
    }

    private void registerOffsiteReceiver() {
        logoView = (ImageView) findViewById(R.id.iv_logo);
        initReceiver();
        // Both paths are built by appending file names directly to the storage path, so they sit
        // inside that folder only if the path ends with a separator.
        String dir = OAApplication.getInstance().getStoragePath();
        tempImagePath = dir + "imgtemp.jpg";
        logoImagePath = dir + "img.jpg";
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = new String[]{"拍照", "从手机相册选择"};
                final ListButtonDialog listDialog = new ListButtonDialog(SetCompanyLogoActivity.this, items);
                listDialog.setListener(new PositionCallback() {
                    @Override
                    public void onPositionChanged(int position) {
                        // Positions follow the items array: 0 takes a photo, 1 picks from the
                        // gallery.
                        if (position == 0) {
                            // If either permission check fails, the handler returns before dismiss
                            // and the dialog stays open.
                            if (!hasStoragePermission()) {
                                return;
                            }
                            if (!hasLocationPermission()) {
                                return;
                            }
                            Intent cameraIntent = ActivityLauncher.buildCameraIntent(activity, tempImagePath);
                            startActivityForResult(cameraIntent, 4444);
                        } else if (position == 1) {
                            Intent intent = ActivityLauncher.buildGalleryIntent();
                            startActivityForResult(intent, 3333);
                        }
                        listDialog.dismiss();
                    }
                });
                listDialog.show();
            }
        });
    }

    public void cropImage(final String path) {
        // The 4,1 and 720,180 argument pairs are in the same 4:1 proportion (720 / 4 = 180).
        Intent intent = ActivityLauncher.createCropIntent(activity, path, logoImagePath, 4, 1, 720, 180);
        startActivityForResult(intent, 5555);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 3333) {
                Uri imageUri = data.getData();
                String path = FilePathResolver.getPath(SetCompanyLogoActivity.this, imageUri);
                cropImage(path);
            } else if (requestCode == 5555) {
                // Compresses the cropped file into a separate path from AppUtils.uniqueFileName,
                // on the application's thread pool rather than AsyncTask's default serial
                // executor.
                new ImageCompressTask(SetCompanyLogoActivity.this, logoImagePath, AppUtils.uniqueFileName(logoImagePath)).executeOnExecutor(OAApplication.getInstance().getThreadPool());
            } else if (requestCode == 4444) {
                // The camera image was already written to tempImagePath, so the returned intent
                // data is not read.
                cropImage(tempImagePath);
            }
        }
    }

    /**
     * Shows the loading overlay; every response path below dismisses it.
     */
    public void uploadLogo(final File file) throws FileNotFoundException {
        showLoading();
        SetCompanyLogoParam param = new SetCompanyLogoParam(file);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                if (response != null) {
                    if (response.getFlag() > 0) {
                        AppUtils.showToast(SetCompanyLogoActivity.this, "上传成功");
                        // rows is cast to GetLogoRes, and its logo and key are copied into the
                        // saved logo record, which is updated only when one already exists.
                        GetLogoRes res = (GetLogoRes) response.getRows();
                        GetLogoRes logo = AppUtils2.getCurrentLogo(activity);
                        if (logo != null) {
                            logo.setLogo(res.getLogo());
                            logo.setKey(res.getKey());
                            AppUtils2.saveLogo(activity, logo);
                        }
                        // The compressed file is removed only after an accepted upload; a rejected
                        // or failed upload leaves it on disk.
                        if (file.exists()) {
                            file.delete();
                        }
                        onBackPressed();
                    } else {
                        AppUtils.showToast(SetCompanyLogoActivity.this, response.getMsg());
                    }
                } else {
                    AppUtils.showToast(SetCompanyLogoActivity.this, "企业Logo上传失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                AppUtils.showToast(SetCompanyLogoActivity.this, "企业Logo上传失败");
                dismissLoading();
            }
        });
    }

    /**
     * Static and holding the activity weakly, so a pending compression does not keep a finished
     * activity alive; if the activity is gone, compression is skipped and returns false.
     */
    private static class ImageCompressTask extends AsyncTask<String, Integer, Boolean> {

        private WeakReference<SetCompanyLogoActivity> activityRef = null;

        private String sourcePath;
        private String targetPath;

        public ImageCompressTask(SetCompanyLogoActivity activity, String sourcePath, String targetPath) {
            activityRef = new WeakReference<SetCompanyLogoActivity>(activity);
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return compressImage(params);
        }

        protected Boolean compressImage(String... params) {
            // With no activity there is no context for ImageUtil, so the task reports failure and
            // no upload follows.
            if (activityRef.get() == null) {
                return false;
            }
            boolean success = ImageUtil.compressImage(activityRef.get(), sourcePath, targetPath);
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        /**
         * Called from onPostExecute on the main thread; a false result ends the chain with no
         * message to the user.
         */
        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                SetCompanyLogoActivity activity = activityRef.get();
                if (activity != null) {
                    File file = new File(targetPath);
                    try {
                        activity.uploadLogo(file);
                    } catch (FileNotFoundException e) {
                        AppUtils.showToast(activity, "图片不存在");
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
