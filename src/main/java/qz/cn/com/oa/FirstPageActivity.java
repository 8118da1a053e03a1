/*
 * Splash screen that prepares the app before moving on: it initialises the application object,
 * sets analytics options, then checks three runtime permissions. Once all are granted, either at
 * once or through the request result, it makes sure a SampleOA folder exists on external storage,
 * stores its path in the application and, two seconds later, opens LeadActivity and finishes. If
 * storage is not mounted, it shows a dialog whose button exits the app.
 */
package qz.cn.com.oa;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelvevik.util.PermissionUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;

import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.util.AppUtils;

public class FirstPageActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);

        registerOffsiteReceiver();
        initReceiver();
        unregisterOffsiteReceiver();
    }
    private void registerOffsiteReceiver(){
        OAApplication.getInstance().init();
    }
    /**
     * Request code 222 ties this request to the matching case in onRequestPermissionsResult. A
     * denied permission leaves the user on this screen with only a toast and no navigation.
     */
    private void unregisterOffsiteReceiver(){
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        if(PermissionUtils.hasPermissions(this, permissions)){
            prepareStorage();
        }else{
            PermissionUtils.requestPermissions(this, permissions, 222);
        }
    }
    private void prepareStorage(){
        String storageStatus = Environment.getExternalStorageState();
        if(storageStatus.equals(Environment.MEDIA_MOUNTED)){
            // The folder sits directly under the external storage root, and mkdir runs only when
            // it is missing.
            String path = Environment.getExternalStorageDirectory()+"/SampleOA/";
            File file = new File(path);
            if(!file.exists()){
                file.mkdir();
            }
            OAApplication.getInstance().setStoragePath(path);
            // The delayed message drives the two-second splash. JumpHandler holds the activity
            // weakly, so if it has been reclaimed by then, no navigation happens.
            new JumpHandler(this).sendEmptyMessageDelayed(0, 2000);
        }else{
            ButtonDialog dialog = new ButtonDialog(this);
            dialog.setContent("存储卡不可用，无法使用本软件");
            dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OAApplication.getInstance().exitApp(FirstPageActivity.this);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 222:
                if(PermissionUtils.allGranted(grantResults)){
                    prepareStorage();
                }else{
                    AppUtils.showToastRes(this, R.string.app_permission_not_granted);
                }
                break;
        }
    }

    /**
     * Both calls are wrapped so that any exception from the analytics library is only printed and
     * start-up continues.
     */
    public void initReceiver(){
        try{
            MobclickAgent.b(false);
            MobclickAgent.a(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, here the main
     * thread, so handleMessage runs on the UI thread.
     */
    private static class JumpHandler extends Handler {
        private WeakReference<FirstPageActivity> activityRef;

        public JumpHandler(FirstPageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null && activityRef.get() != null) {
                FirstPageActivity activity = activityRef.get();
                activity.startActivity(new Intent(activity, LeadActivity.class));
                activity.finish();
            }
        }
    }
}
