/*
 * Lets a user reset a forgotten password by phone. Tapping the code label checks the phone number
 * and asks the server to send a verification code; when the server accepts, a background countdown
 * disables that label for about sixty seconds. Submitting checks the phone, the code and the two
 * password fields in order before sending the reset request, and a successful reset leaves the
 * screen. The countdown task and the activity share the volatile counting flag and the label view,
 * and onDestroy clears the flag so the loop stops at its next check.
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

import qz.cn.com.oa.model.bean.AcntEnterId;
import qz.cn.com.oa.model.params.FindPasswordParam;
import qz.cn.com.oa.model.params.SendVerifyCodeParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class FindBackPasswordActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_phone) AutoCompleteTextView tv_phone;
    @Bind(R.id.et_password) EditText et_password;
    @Bind(R.id.et_password_sure) EditText et_password_sure;
    @Bind(R.id.et_yanzhengma) EditText et_yanzhengma;
    @Bind(R.id.tv_yanzhengma) TextView tv_yanzhengma;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findback_pwd);
        ButterKnife.bind(this);

        initReceiver();
    }
    private void initReceiver(){
        // Pre-fills the phone field from the stored account when one exists; otherwise the field
        // stays empty for the user to type.
        AcntEnterId enterId = OAApplication.getInstance().getAccountData();
        if(enterId != null){
            tv_phone.setText(enterId.getAccount());
        }
        // The activity itself is the label's click listener, which the onClick tv_yanzhengma case
        // relies on; the countdown task removes this listener and later puts it back.
        tv_yanzhengma.setOnClickListener(this);
    }

    public void sendVerifyCode(String string){
        // The loading message is dismissed in every branch of both callbacks below.
        showLoadingMessage("发送验证码中...");
        SendVerifyCodeParam codeParam = new SendVerifyCodeParam(string, 10004);
        AppUtils2.sendRequest(activity, codeParam, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel responseModel) {
                // A positive flag means the server accepted the request, and only then does the
                // countdown start, so a failed send leaves the label tappable for an immediate
                // retry.
                if (responseModel != null && responseModel.getFlag() > 0) {
                    registerOffsiteReceiver();
                    AppUtils.showToast(FindBackPasswordActivity.this, responseModel.getMsg());
                } else {
                    AppUtils.showToast(FindBackPasswordActivity.this, responseModel != null ? responseModel.getMsg() : "验证码发送失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AppUtils.showToast(FindBackPasswordActivity.this, "发送验证码失败");
                dismissLoading();
            }
        });
    }

    // starts the 60 second countdown on the verify code button
    private void registerOffsiteReceiver(){
        new CountDownTask(this).execute();
    }

    @OnClick(R.id.tv_submit)
    public void register(){
        // Prefixing an empty string turns each Editable into a plain String for the checks below.
        String phone = ""+tv_phone.getText();
        String newPwd = ""+et_password.getText();
        String newPwd2 = ""+et_password_sure.getText();
        String vCode = ""+et_yanzhengma.getText();

        if(!AppUtils.isPhoneNumber(phone)){
            AppUtils.showToast(this, "请输入正确的手机号码");
            return;
        }
        if(TextUtils.isEmpty(vCode)){
            AppUtils.showToast(this, "请输入验证码");
            return;
        }
        // Password rules run only after the phone and code pass: empty, then shorter than six
        // characters (a five-character "abcde" is rejected), then a mismatch with the
        // confirmation. The first failing rule shows its toast and nothing is sent.
        if(TextUtils.isEmpty(newPwd)){
            AppUtils.showToastRes(this, R.string.register_input_new_pw);
        }else if(newPwd.length()<6){
            AppUtils.showToast(this, "密码长度至少为六位");
        }else if(!newPwd2.equals(newPwd)){
            AppUtils.showToast(this, "再次输入密码不一致");
        }else{
            resetPassword(phone, vCode, newPwd);
        }
    }
    public void resetPassword(String phone, String vCode, String newPwd){
        FindPasswordParam param = new FindPasswordParam(phone, newPwd, vCode);
        // Unlike sendVerifyCode, no loading message is shown here. Both flag outcomes toast the
        // server's message, and only a positive flag also closes the screen through onBackPressed.
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel responseModel) {
                if(responseModel!=null){
                    if(responseModel.getFlag() > 0){
                        AppUtils.showToast(FindBackPasswordActivity.this, responseModel.getMsg());
                        onBackPressed();
                    }else{
                        AppUtils.showToast(FindBackPasswordActivity.this, responseModel.getMsg());
                    }
                }else{
                    AppUtils.showToast(FindBackPasswordActivity.this, "密码重置失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AppUtils.showToast(FindBackPasswordActivity.this, "密码重置失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_yanzhengma:
                String phone = ""+tv_phone.getText();
                // The same phone check as register() guards the code request, so no request goes
                // out for an invalid number.
                if(!AppUtils.isPhoneNumber(phone)){
                    AppUtils.showToast(this, "请输入电话号码");
                    return;
                }
                sendVerifyCode(phone);
                break;
        }
    }

    /**
     * Volatile because it is shared with CountDownTask across threads. The task sets it true
     * before counting and reads it on the background thread on each pass, and onDestroy sets it
     * false to end the loop early.
     */
    private volatile boolean counting = true;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        counting = false;
    }

    /**
     * Static, with a weak reference, so the task itself does not keep a finished activity
     * reachable; each UI step first checks that the activity is still there.
     */
    private static class CountDownTask extends AsyncTask<String, Integer, String> {
        private WeakReference<FindBackPasswordActivity> activityRef;
        /**
         * Counts down from 60, so the label shows 59 first and 0 last.
         */
        private int secondsLeft = 60;

        public CountDownTask(FindBackPasswordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activityRef.get() != null) {
                FindBackPasswordActivity activity = activityRef.get();
                activity.counting = true;
                // Removing the listener and dimming the label block repeat code requests until
                // onPostExecute restores both.
                activity.tv_yanzhengma.setOnClickListener(null);
                activity.tv_yanzhengma.setAlpha(0.5f);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            if (activityRef.get() != null) {
                FindBackPasswordActivity activity = activityRef.get();
                // Each pass decrements, publishes, sleeps one second, then stops once secondsLeft
                // reaches 0. Starting from 60 that is 60 passes showing 59 down to 0, about sixty
                // seconds in total. Clearing counting instead ends the loop at the next while
                // check.
                while (activity.counting) {
                    secondsLeft--;
                    publishProgress(secondsLeft);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (secondsLeft == 0) {
                        break;
                    }
                }
                // Returns null after counting and an empty string when the activity was already
                // gone; onPostExecute runs the same restore step either way and does not read the
                // value.
                return null;
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (activityRef.get() != null) {
                activityRef.get().tv_yanzhengma.setText(values[0] + "秒");
            }
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (activityRef.get() != null) {
                FindBackPasswordActivity activity = activityRef.get();
                activity.tv_yanzhengma.setAlpha(1f);
                // Restoring the text, full opacity and the activity as listener makes the label
                // usable again for another send.
                activity.tv_yanzhengma.setText(R.string.send_verifycode);
                activity.tv_yanzhengma.setOnClickListener(activity);
            }
        }
    }
}
