/*
 * Collects a manual punch for one shift. A LocationHelper posts results to LocationHandler, which
 * stores the latest fix in location and shows its address. Each camera photo is uploaded through
 * FileUploader, and only the uploaded FileInfo reaches the image picker. submit then sends
 * ManualSignParam with the shift, the punch type, the reason, the picked files and the fix. A tap
 * on the address view locates again, and onDestroy releases the helper, so the activity drives the
 * helper's whole life.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import qz.cn.com.oa.component.EditThreeLineView;
import qz.cn.com.oa.component.IconTitleSubtitleView;
import qz.cn.com.oa.component.approval.SelectImageView;
import qz.cn.com.oa.model.FileInfo;
import qz.cn.com.oa.model.params.GetQiNiuTokenInSignParam;
import qz.cn.com.oa.model.params.ManualSignParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FileUploader;
import qz.cn.com.oa.util.LocationHelper;

/**
 * 补卡：signs one shift of today by hand, with a reason, the current location and any photos,
 * for an auditor to approve. The "banci" (AM, PM or WS) and "type" (1 sign-in, -1 sign-out)
 * extras name the punch. A submitted application returns RESULT_OK with "isSuccess".
 */
public class ManualSignInActivity extends BaseActivity implements View.OnClickListener, FileUploader.UploadCallback {

    private IconTitleSubtitleView addressView;
    private EditThreeLineView reasonView;
    private SelectImageView imageView;
    private String banci;
    private int punchType;
    private String cameraPath = null;
    /**
     * The last fix with its address; null until the first one arrives.
     */
    private AMapLocation location = null;
    private LocationHelper locationHelper = null;

    /**
     * Holds the activity weakly; message 0 carries the located AMapLocation, 1 an error text.
     */
    private static class LocationHandler extends Handler {
        /**
         * Weak, so a message that arrives after the screen is gone does not keep it alive;
         * handleMessage then drops the message.
         */
        private WeakReference<ManualSignInActivity> activityRef;

        LocationHandler(ManualSignInActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ManualSignInActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 0) {
                // Kept for submit, which reads the latitude, longitude, POI name and address from
                // this object.
                activity.location = (AMapLocation) msg.obj;
                activity.addressView.setTitle(activity.location.getAddress());
            } else {
                // A failure leaves location as it was, so an earlier fix can still be submitted.
                activity.addressView.setTitle(R.string.manual_sign_locate_failed);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_sign_in);
        banci = getIntent().getStringExtra("banci");
        // The extra must be a numeric string: a missing or non-numeric "type" makes parseInt throw
        // NumberFormatException here.
        punchType = Integer.parseInt(getIntent().getStringExtra("type"));
        ((IconTitleSubtitleView) findViewById(R.id.itsv_sign_type)).setTitle(getShiftName(banci) + " " + (punchType == 1 ? "签到" : "签退"));
        addressView = (IconTitleSubtitleView) findViewById(R.id.itsv_address);
        addressView.setOnClickListener(this);
        reasonView = (EditThreeLineView) findViewById(R.id.et3_reason);
        reasonView.setEditable(true);
        reasonView.setTitle(R.string.manual_sign_reason);
        imageView = (SelectImageView) findViewById(R.id.siv_image);
        imageView.setShowDelete(true);
        imageView.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        // Stops after the first fix; a tap on the address locates again.
        locationHelper = new LocationHelper(new LocationHandler(this), 5000, true);
        locate();
    }

    /**
     * Any value other than "AM" or "PM", null included, falls through to the evening shift, which
     * is how "WS" gets 晚班.
     */
    private String getShiftName(String shift) {
        if ("AM".equals(shift)) {
            return "上午班";
        } else if ("PM".equals(shift)) {
            return "下午班";
        }
        return "晚班";
    }

    private void locate() {
        // The placeholder stays until LocationHandler replaces it with an address or the failure
        // text.
        addressView.setTitle(R.string.search_pos_dingweizhong);
        locationHelper.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.itsv_address) {
            locate();
        } else if (id == R.id.siv_image) {
            // Each photo goes to its own file, so the earlier previews keep their pictures.
            if (hasStoragePermission() && hasLocationPermission()) {
                cameraPath = OAApplication.getInstance().getStoragePath() + "manual_sign_" + System.currentTimeMillis() + ".jpg";
                // Request code 44 ties the result back to onActivityResult, which reads the
                // cameraPath set just above.
                startActivityForResult(ActivityLauncher.buildCameraIntent(activity, cameraPath), 44);
            }
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cameraPath stays null until a photo has been requested. A cancelled camera returns
        // another result code, and nothing is uploaded.
        if (resultCode == RESULT_OK && requestCode == 44 && cameraPath != null) {
            File file = new File(cameraPath);
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFileSize(file.length());
            fileInfo.setFilePath(cameraPath);
            fileInfo.setFileName(file.getName());
            // The preview is not touched here; onUploaded adds the file once FileUploader reports
            // it.
            new FileUploader(this).upload(new GetQiNiuTokenInSignParam(fileInfo.getFileName(), fileInfo.getFileSize()), fileInfo, false);
        }
    }

    /**
     * The upload is cancelled when the screen closes.
     */
    @Override
    public boolean initReceiver() {
        return isFinishing();
    }

    @Override
    public void onUploaded(FileInfo info) {
        // addFiles takes a list, so the single uploaded file is wrapped, and each finished upload
        // appends one entry.
        ArrayList<FileInfo> files = new ArrayList<>();
        files.add(info);
        imageView.addFiles(files);
    }

    /**
     * The reason and a location are required; the photos are not.
     */
    private void submit() {
        String reason = reasonView.getValue();
        // Trimming first means a reason made only of spaces is refused too.
        if (TextUtils.isEmpty(reason.trim())) {
            AppUtils.showToast(this, getString(R.string.alert_please_input, getString(R.string.manual_sign_reason)));
            return;
        }
        if (location == null) {
            AppUtils.showToast(this, getString(R.string.manual_sign_no_location));
            return;
        }
        // Both callbacks dismiss the loading view, whatever the result.
        showLoading();
        ManualSignParam param = new ManualSignParam(banci, punchType, reason, imageView.getValue(),
                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                location.getPoiName(), location.getAddress());
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                dismissLoading();
                AppUtils.showToast(ManualSignInActivity.this, model != null ? model.getMsg() : "补卡提交失败");
                // Only a positive flag counts as accepted. Otherwise the server's message is shown
                // and the screen stays open for another try.
                if (model != null && model.getFlag() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("isSuccess", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onError(int code, String error) {
                dismissLoading();
                AppUtils.showToast(ManualSignInActivity.this, "补卡提交失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the helper created in onCreate before the activity itself is torn down.
        locationHelper.destroy();
        super.onDestroy();
    }
}
