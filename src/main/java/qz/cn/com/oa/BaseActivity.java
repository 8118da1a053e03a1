package qz.cn.com.oa;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.ClickUtil;
import com.pelvevik.util.PermissionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.dialog.WaitingDialog;
import qz.cn.com.oa.receiver.ConnectStatusReceiver;

/**
 * Base for all screens. It registers with the app's activity list, listens for the off-site login
 * broadcast, owns one shared loading dialog and reports lifecycle events to analytics.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity activity;
    private WaitingDialog loadingDialog = null;
    private ConnectStatusReceiver connectStatusReceiver;
    private ButtonDialog offlineDialog;
    private boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the receiver, dialogs and request cancelling all use this field.
        activity = this;
        OAApplication.getInstance().addActivity(this);
        // The receiver must exist before registerOffsiteReceiver passes it to registerReceiver.
        initReceiver();
        registerOffsiteReceiver();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    private void initReceiver() {
        connectStatusReceiver = new ConnectStatusReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics errors are caught so they cannot break onPause or onResume.
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.ignore("onPause():" + this.getClass().getSimpleName());
        // Read through isActivityResumed.
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isResumed = true;
        AppUtils.ignore("onResume():" + this.getClass().getSimpleName());
        ArrayList<BaseActivity> activities = OAApplication.getInstance().getActivities();
        StringBuffer buffer = new StringBuffer();
        for (BaseActivity b : activities) {
            buffer.append(b.getClass().getSimpleName()).append(" ");
        }
        AppUtils.doNothing("activityList", this.getClass().getSimpleName() + "----" + buffer.toString());
    }

    /**
     * Receives only the "qz.cn.com.oa.receiver.OffsiteLogin" action.
     */
    private void registerOffsiteReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("qz.cn.com.oa.receiver.OffsiteLogin");
        registerReceiver(connectStatusReceiver, filter);
    }

    private void unregisterOffsiteReceiver() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // The catch keeps onDestroy going.
        try {
            unregisterReceiver(connectStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActivityResumed() {
        return isResumed;
    }

    /**
     * The dialog is created lazily and reused, so the message is cleared on every show.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(this);
        }
        loadingDialog.setMessage("");
        loadingDialog.show();
    }

    public void showLoadingMessage(String message) {
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // Dismisses before finishing so the dialog window does not outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: dismiss the dialog, unregister the receiver, leave the activity list,
        // cancel this activity's requests, then call super.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        unregisterOffsiteReceiver();
        OAApplication.getInstance().removeActivity(this);
        OAApplication.getInstance().createHttpClient().cancelRequests(activity, true);
        super.onDestroy();
    }

    public boolean hasLocationPermission() {
        return PermissionUtils.requestCamera(activity);
    }

    public boolean hasPhonePermission() {
        return PermissionUtils.requestLocation(activity);
    }

    public boolean hasStoragePermission() {
        return PermissionUtils.requestReadStorage(activity);
    }

    public boolean hasMicPermission() {
        return PermissionUtils.requestFingerprint(activity);
    }

    public boolean hasCameraPermission() {
        return PermissionUtils.requestRecordAudio(activity);
    }

    public boolean hasContactsPermission() {
        return PermissionUtils.requestCalendar(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    protected void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public WaitingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(this);
        }
        return loadingDialog;
    }

    public void showOfflineDialog() {
        // Dismisses any earlier dialog so only one is shown.
        if (null != offlineDialog) {
            offlineDialog.dismiss();
        }
        offlineDialog = new ButtonDialog(activity);
        offlineDialog.setContent("您的账号在别的设备上登录，您被迫下线！");
        offlineDialog.getCancelButton().setVisibility(View.GONE);
        offlineDialog.getSureButton().setText("确定");
        // The dialog cannot be dismissed by back or an outside touch, so the sure button is the
        // only way out.
        offlineDialog.setCancelable(false);
        offlineDialog.setCanceledOnTouchOutside(false);
        offlineDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OAApplication.getInstance().logout();
                OAApplication.getInstance().removeActivity(BaseActivity.this);
            }
        });
        offlineDialog.getSureButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs out, opens the login screen and finishes this activity.
                OAApplication.getInstance().logout();
                ActivityLauncher.startActivity(activity, LoginActivity.class);
                activity.finish();
            }
        });
        offlineDialog.show();
    }

    @Override
    public void startActivity(Intent intent) {
        // Starts nothing on a fast repeat click. Otherwise it tags the intent with this page's
        // title.
        if (!ClickUtil.isFastClick()) {
            intent.putExtra("last_page_title", AppUtils2.getPageTitle(activity));
            super.startActivity(intent);
        }
    }


    /**
     * Adds the same page title but is not throttled by the fast-click check.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("last_page_title", AppUtils2.getPageTitle(activity));
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtil.hideKeyboard(this);
    }

    public String getHeadTitle() {
        // Returns "" when the layout has no hv_head.
        HeadView headView = (HeadView) findViewById(R.id.hv_head);
        return headView != null ? headView.getTv_title().getText().toString() : "";
    }

    public void setCenterTitle(String title) {
        HeadView headView = (HeadView) findViewById(R.id.hv_head);
        if (headView != null) {
            headView.setCenterText(title);
        }
    }

    protected void setCenterTitleRes(int titleRes) {
        HeadView headView = (HeadView) findViewById(R.id.hv_head);
        if (headView != null) {
            headView.setCenterText(titleRes);
        }
    }
}
