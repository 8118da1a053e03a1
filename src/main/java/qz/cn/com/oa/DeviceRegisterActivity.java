/*
 * Registers this device for a phone account using an SMS verification code. Tapping the send-code
 * text runs sendVerifyCode after a phone check, and a successful send starts CountdownTask, which
 * disables that text for 60 seconds. The submit button goes to register, which checks the phone,
 * code and device id before registerDevice sends all three. isCounting is the one flag shared
 * between the activity and the countdown's background thread.
 */
package qz.cn.com.oa;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.lang.ref.WeakReference;

import qz.cn.com.oa.model.params.RegisterDeviceParam;
import qz.cn.com.oa.model.params.SendVerifyCodeParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class DeviceRegisterActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_phone)
    AutoCompleteTextView tv_phone;

    @Bind(R.id.et_yanzhengma)
    EditText et_yanzhengma;

    @Bind(R.id.tv_yanzhengma)
    TextView tv_yanzhengma;

    /**
     * Volatile because the countdown loop reads it on a background thread while onDestroy clears
     * it on the main thread. Setting it to false ends the loop at its next check.
     */
    private volatile boolean isCounting = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_register);
        ButterKnife.bind(this);

        // Set in code rather than by binding, because the countdown removes this listener and
        // later restores the activity as listener.
        tv_yanzhengma.setOnClickListener(this);

        final String userPhone = getIntent().getStringExtra("account");

        if (!TextUtils.isEmpty(userPhone)) {
            tv_phone.setText(userPhone);
        }

        et_yanzhengma.requestFocus();
    }

    public void sendVerifyCode(final String phone) {
        showLoadingMessage("正在发送验证码...");

        SendVerifyCodeParam param = new SendVerifyCodeParam(phone, 10003);

        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel resData) {
                if (resData != null && resData.getFlag() > 0) {
                    // The countdown starts only when the server reports a positive flag.
                    initReceiver();
                    AppUtils.showToast(DeviceRegisterActivity.this, resData.getMsg());
                } else {
                    AppUtils.showToast(DeviceRegisterActivity.this, resData != null ? resData.getMsg() : "验证码发送失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AppUtils.showToast(DeviceRegisterActivity.this, "验证码发送失败");
                dismissLoading();
            }
        });
    }

    private void initReceiver() {
        new CountdownTask(this).execute();
    }


    private static class CountdownTask extends AsyncTask<String, Integer, String> {
        private WeakReference<DeviceRegisterActivity> activityRef;

        /**
         * Decremented before each publish, so the label runs 59, 58 … 0 in one-second steps. The
         * task ends after the 0 tick, about 60 seconds in.
         */
        private int secondsLeft = 60;

        public CountdownTask(DeviceRegisterActivity activity) {
            activityRef = new WeakReference<DeviceRegisterActivity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (activityRef.get() != null) {
                DeviceRegisterActivity activity = activityRef.get();

                activity.isCounting = true;
                // Removing the listener blocks a second send while counting; the half alpha marks
                // the text as inactive.
                activity.tv_yanzhengma.setOnClickListener(null);
                activity.tv_yanzhengma.setAlpha(0.5f);
            }
        }

        @Override
        protected String doInBackground(String... strs) {
            if (activityRef.get() != null) {
                DeviceRegisterActivity activity = activityRef.get();

                // The flag is read at the top of each pass, so after onDestroy the loop stops
                // within one sleep.
                while (activity.isCounting) {
                    secondsLeft--;

                    publishProgress(secondsLeft);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (secondsLeft == 0) {
                        return null;
                    }
                }
            } else {
                return "";
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            if (activityRef.get()  != null) {
                activityRef.get().tv_yanzhengma.setText(values[0] + "秒");
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (activityRef.get() != null) {
                DeviceRegisterActivity activity = activityRef.get();

                activity.tv_yanzhengma.setAlpha(1f);
                activity.tv_yanzhengma.setText(R.string.send_verifycode);
                activity.tv_yanzhengma.setOnClickListener(activity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCounting = false;
    }

    @OnClick(R.id.tv_submit)
    public void register() {
        // Appending an empty string turns the fields' text into plain Strings.
        final String phone = tv_phone.getText() + "";
        final String code = et_yanzhengma.getText() + "";
        if (!AppUtils.isPhoneNumber(phone)) {
            AppUtils.showToast(this, "请输入正确的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            AppUtils.showToast(this, "请输入验证码");
        } else {
            // The device id is checked first, so an empty id is never sent.
            final String deviceCode = AppUtils.getDeviceId(this);

            AppUtils.doNothing("DeviceRegister", deviceCode);
            if (TextUtils.isEmpty(deviceCode)) {
                AppUtils.showToast(this, "获取设备码为空");
            } else {
                registerDevice(phone, code, deviceCode);
            }
        }

    }

    public void registerDevice(String phone, String code, String deviceCode) {
        RegisterDeviceParam param = new RegisterDeviceParam(phone, code, deviceCode);

        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel resData) {
                if (resData != null) {
                    // A positive flag closes the screen via onBackPressed; the server message is
                    // shown whether or not the flag is positive.
                    if (resData.getFlag() > 0) {
                        onBackPressed();
                    }
                    AppUtils.showToast(DeviceRegisterActivity.this, resData.getMsg());
                } else {
                    AppUtils.showToast(DeviceRegisterActivity.this, "添加设备失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AppUtils.showToast(DeviceRegisterActivity.this, "添加设备失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the send-code text is routed here; tv_submit's click reaches register through the
        // binding.
        if (view.getId() == R.id.tv_yanzhengma) {
            String phone = tv_phone.getText() + "";
            if (!AppUtils.isPhoneNumber(phone)) {
                AppUtils.showToast(this, "请输入电话号码");
            } else {
                sendVerifyCode(phone);
            }
        }
    }
}
