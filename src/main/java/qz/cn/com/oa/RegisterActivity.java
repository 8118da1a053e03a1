/*
 * Drives user registration. The user first requests a verification code for a phone number, which
 * starts a 60-second countdown on the send button, and then submits phone, code, password and real
 * name after local validation. Both network calls go through AppUtils2.sendRequest, and every
 * callback outcome shows a toast and dismisses the loading indicator. The countdown runs in a
 * static AsyncTask that reaches the activity through a WeakReference and polls the volatile alive
 * flag: onPreExecute sets it and onDestroy clears it, so the loop stops once the screen is
 * destroyed. The send button loses its click listener while counting and gets it back when the
 * task finishes.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.lang.ref.WeakReference;

import qz.cn.com.oa.model.params.RegisterParam;
import qz.cn.com.oa.model.params.SendVerifyCodeParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{


    @Bind(R.id.tv_phone)
    AutoCompleteTextView tv_phone;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.et_password_sure)
    EditText et_password_sure;
    @Bind(R.id.et_realname)
    EditText et_realname;
    @Bind(R.id.et_yanzhengma)
    EditText et_yanzhengma;
    @Bind(R.id.tv_yanzhengma)
    TextView tv_yanzhengma;
    @Bind(R.id.cb_is_agree)
    CheckBox cb_is_agree;
    @Bind(R.id.tv_protocol)
    TextView tv_protocol;
    /**
     * Written on the UI thread and read by the countdown's background thread, hence volatile;
     * setting it to false ends the countdown loop within one tick.
     */
    private volatile boolean alive = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        // Binding must happen before initReceiver, which dereferences tv_yanzhengma.
        ButterKnife.bind(this);
        initReceiver();
    }

    /**
     * tv_protocol is also reached through findViewById here, and both clicks go to onClick below.
     */
    private void initReceiver() {
        tv_yanzhengma.setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号码
     */
    public void sendVerifyCode(String phone) {
        // Shown before the request; each callback branch dismisses it.
        showLoadingMessage("发送验证码中...");
        SendVerifyCodeParam param = new SendVerifyCodeParam(phone, 10002);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                // A flag above zero marks success, and only then does the countdown start, so a
                // failed send leaves the button clickable for a retry.
                if (response != null && response.getFlag() > 0) {
                    registerOffsiteReceiver();
                    AppUtils.showToast(RegisterActivity.this, response.getMsg());
                } else {
                    // A null response falls back to a fixed failure text instead of being
                    // dereferenced.
                    AppUtils.showToast(RegisterActivity.this, response != null ? response.getMsg() : "验证码发送失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(int errType, String msg) {
                AppUtils.showToast(RegisterActivity.this, "验证码发送失败");
                dismissLoading();
            }
        });
    }

    private void registerOffsiteReceiver() {
        //启动验证码倒计时
        CountdownTask countDownTask = new CountdownTask(this);
        // An empty String array is passed because doInBackground casts its arguments to String[].
        countDownTask.execute(new String[0]);
    }

    /**
     * 验证码倒计时，结束后恢复发送按钮
     */
    private static class CountdownTask extends AsyncTask {

        /**
         * Held weakly so the task does not keep a destroyed activity reachable; each step rechecks
         * get() for null.
         */
        private WeakReference<RegisterActivity> activityRef;
        /**
         * Decremented before each publish, so the first value shown is 59. The loop ends after the
         * update that shows 0, which comes after sixty one-second sleeps.
         */
        private int seconds = 60;

        public CountdownTask(RegisterActivity activity) {
            activityRef = new WeakReference<RegisterActivity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activityRef.get() != null) {
                RegisterActivity activity = activityRef.get();
                // Reset to true so a countdown started after an earlier one is not stopped at
                // once. Removing the listener and dimming the button block new sends until
                // resetButton runs.
                activity.alive = true;
                activity.tv_yanzhengma.setOnClickListener(null);
                activity.tv_yanzhengma.setAlpha(0.5f);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The raw AsyncTask signatures deliver parameters, progress and result as Object, so
            // each is cast to the type that countDown, showCountdown or resetButton expects.
            return countDown((String[]) objects);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            // publishProgress receives the Integer[] directly as its varargs array, so this cast
            // succeeds; this runs on the UI thread, where the text change is allowed.
            showCountdown((Integer[])values);
        }

        @Override
        protected void onPostExecute(Object o) {
            resetButton((String)o);
        }

        protected String countDown(String... strings) {
            if (activityRef.get() != null) {
                RegisterActivity activity = activityRef.get();
                // Loops until seconds reaches 0 or onDestroy clears alive; an interrupted sleep is
                // only logged and the count continues.
                while (activity.alive) {
                    seconds--;
                    publishProgress(new Integer[]{seconds});

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checked after the sleep, so the final 0 stays on screen for a second before
                    // the button resets.
                    if (seconds == 0) {
                        break;
                    }
                }
                // Returns null on a normal finish and an empty string when the activity was
                // already gone; resetButton ignores the value either way.
                return null;
            }
            return "";
        }

        protected void showCountdown(Integer... values) {
            super.onProgressUpdate(values);
            if (activityRef.get() != null) {
                // Shows the remaining count followed by the seconds suffix, e.g. 59 then 58.
                activityRef.get().tv_yanzhengma.setText(values[0] + "秒");
            }
        }

        protected void resetButton(String s) {
            super.onPostExecute(s);
            if (activityRef.get() != null) {
                RegisterActivity activity = activityRef.get();
                activity.tv_yanzhengma.setAlpha(1);
                activity.tv_yanzhengma.setText(R.string.send_verifycode);
                // Restores the activity as listener, so the next tap reaches onClick and can start
                // another send.
                activity.tv_yanzhengma.setOnClickListener(activity);
            }
        }
    }



    @OnClick(R.id.register)
    public void register() {
        // Concatenating with "" turns each field's Editable into a String.
        String phone = "" + tv_phone.getText();
        String password = "" + et_password.getText();
        String passwordSure = "" + et_password_sure.getText();
        String realname = "" + et_realname.getText();
        String yanzhengma = "" + et_yanzhengma.getText();
        // The checks run in this order and stop at the first failure, each with its own toast:
        // phone format, code present, password present, at least six characters, matching
        // confirmation, real name present and valid, and finally the agreement box. For example, a
        // five-character password stops at the length check before the confirmation is compared.
        if (!AppUtils.isPhoneNumber(phone)) {
            AppUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(yanzhengma)) {
            AppUtils.showToast(this, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            AppUtils.showToastRes(this, R.string.register_input_new_pw);
            return;
        } else if (password.length() < 6) {
            AppUtils.showToast(this, "密码长度至少为六位");
            return;
        } else if (!passwordSure.equals(password)) {
            AppUtils.showToast(this, "再次输入密码不一致");
            return;
        }
        if (TextUtils.isEmpty(realname)) {
            AppUtils.showToastRes(this, R.string.register_input_realname);
            return;
        } else if (!AppUtils.isValidName(realname)) {
            AppUtils.showToast(this, "真实姓名只能包含中文、数字、英文字母及下划线");
            return;
        }
        if (!cb_is_agree.isChecked()) {
            AppUtils.showToast(this, "请同意协议后再注册");
            return;
        }

        doRegister(phone, yanzhengma, password, realname);
    }

    public void doRegister(String phone, String yanzhengma, String password, String realname) {
        showLoading();
        // The constructor takes password and real name before the code, which differs from this
        // method's parameter order, and the device id is added last.
        RegisterParam param = new RegisterParam(phone, password, realname, yanzhengma, AppUtils.getDeviceId(this));
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                if (response != null) {
                    if (response.getFlag() > 0) {
                        // On success the screen is closed through onBackPressed first, and then
                        // the server message is shown.
                        onBackPressed();
                        AppUtils.showToast(RegisterActivity.this, response.getMsg());
                    } else {
                        AppUtils.showToast(RegisterActivity.this, response.getMsg());
                    }
                } else {
                    AppUtils.showToast(RegisterActivity.this, "注册失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(int errType, String msg) {
                AppUtils.showToast(RegisterActivity.this, "注册失败");
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yanzhengma:
                String phone = "" + tv_phone.getText();
                // Uses the same phone check as register, so an invalid number never reaches
                // sendVerifyCode.
                if (!AppUtils.isPhoneNumber(phone)) {
                    AppUtils.showToast(this, "请输入电话号码");
                    return;
                }
                sendVerifyCode(phone);
                break;
            case R.id.tv_protocol:
                // Opens the agreement page in WebActivity, passing its title and address as
                // extras.
                Intent intent=new Intent(RegisterActivity.this, WebActivity.class);
                intent.putExtra("title", "注册协议");
                intent.putExtra("url", "http://www.oa-app.example/Agreement/Register");
                RegisterActivity.this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown; its loop sees the change after the current sleep.
        alive = false;
    }
}
