/*
 * Screen where the current administrator hands the admin role to another user. The phone field is
 * prefilled from the stored account and locked. tv_yanzhengma requests a verification code and
 * then runs a 60-second CountDownTask that disables it; tv_select_user opens a contact picker
 * whose result arrives in onActivityResult; tv_goto submits the code together with the chosen
 * user's account ID. After a successful change, the locally saved login data is marked as
 * non-manager and the screen closes. The counting flag is shared between the activity and the
 * background countdown so that onDestroy can stop the loop.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.lang.ref.WeakReference;

import qz.cn.com.oa.fragments.ContactAllFragment;
import qz.cn.com.oa.model.LoginRes;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.bean.AcntEnterId;
import qz.cn.com.oa.model.params.ChangePowerParam;
import qz.cn.com.oa.model.params.SendVerifyCodeParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class UpdateAdministorActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_phone)
    AutoCompleteTextView tv_phone;
    @Bind(R.id.et_yanzhengma)
    EditText et_yanzhengma;
    @Bind(R.id.tv_yanzhengma)
    TextView tv_yanzhengma;
    @Bind(R.id.tv_select_user)
    TextView tv_select_user;
    /**
     * Set only from the picker result; tv_goto refuses to submit while this is null.
     */
    private UserModel selectedUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_administor);
        ButterKnife.bind(this);
        initReceiver();
    }


    private void initReceiver() {
        // When there is no account data, the phone field stays empty and editable.
        AcntEnterId accountData = OAApplication.getInstance().getAccountData();
        if (accountData != null) {
            tv_phone.setText(accountData.getAccount());
            tv_phone.setEnabled(false);
        }
        // CountDownTask later removes this listener and restores it, so the click handling for
        // this button stays on the activity.
        tv_yanzhengma.setOnClickListener(this);
        findViewById(R.id.tv_goto).setOnClickListener(this);
        findViewById(R.id.tv_select_user).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_yanzhengma) {
            String mobNo = tv_phone.getText().toString();
            // The same phone check also guards submission, since the field is editable when no
            // account data was found.
            if (!AppUtils.isPhoneNumber(mobNo)) {
                AppUtils.showToast(this, "请输入正确的手机号码");
            } else {
                this.sendVerifyCode(mobNo);
            }
        } else if (id == R.id.tv_select_user) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowAll", false);
            bundle.putBoolean("isContainsExternal", false);
            // Opens the contact list without external contacts using clickType 2 and request code
            // 1111; the picked user comes back as a serialized "user" extra.
            bundle.putInt("clickType", 2);
            AppUtils2.startFragmentActivityWithBundleForResult(activity, ContactAllFragment.class, bundle, R.string.select, 1111);
        } else if (id == R.id.tv_goto) {
            String mobNo = tv_phone.getText().toString();
            if (AppUtils.isPhoneNumber(mobNo)) {
                String verifyCode = et_yanzhengma.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    AppUtils.showToast(this, "请输入验证码");
                } else if (selectedUser == null) {
                    AppUtils.showToast(this, "请选择管理员");
                } else {
                    // Only the code and the selected user's account ID go into ChangePowerParam;
                    // the phone number is not part of this request.
                    changeAdmin(verifyCode, selectedUser.getAccountID());
                }
            } else {
                AppUtils.showToast(this, "请输入正确的手机号码");
            }
        }
    }

    private void changeAdmin(String verifyCode, int accountID) {
        showLoading();
        ChangePowerParam param = new ChangePowerParam(verifyCode, accountID);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel m) {
                // The server message is shown whether or not the flag signals success.
                AppUtils.showToast(UpdateAdministorActivity.this, m != null ? m.getMsg() : "更换管理员失败");
                if (m != null && m.getFlag() > 0) {
                    LoginRes loginData = OAApplication.getInstance().getLoginData();
                    // Only after a positive flag is the cached login updated and saved, so that
                    // local state reflects the role this account just handed over.
                    loginData.setIsManager(false);//设置为不是管理员
                    OAApplication.getInstance().saveLoginData(loginData);
                    onBackPressed();
                }
                dismissLoading();
            }

            @Override
            public void onError(int i, String s) {
                AppUtils.showToast(UpdateAdministorActivity.this, "更换管理员失败");
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that carries data is taken as the picker's reply, and its "user" supplies
        // the account ID that tv_goto sends.
        if (resultCode == RESULT_OK && data != null) {
            selectedUser = (UserModel) data.getSerializableExtra("user");
            tv_select_user.setText(selectedUser.getRealName());
        }
    }

    public void sendVerifyCode(String phoneNo) {
        showLoadingMessage("发送验证码中...");
        SendVerifyCodeParam param = new SendVerifyCodeParam(phoneNo, 10005);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel m) {
                if (m != null && m.getFlag() > 0) {
                    // The countdown starts only after the server accepts the send request, so a
                    // failed send leaves the button clickable.
                    registerOffsiteReceiver();
                    AppUtils.showToast(UpdateAdministorActivity.this, m.getMsg());
                } else {
                    AppUtils.showToast(UpdateAdministorActivity.this, m != null ? m.getMsg() : "验证码发送失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(int i, String s) {
                AppUtils.showToast(UpdateAdministorActivity.this, "验证码发送失败");
                dismissLoading();
            }
        });
    }

    /**
     * Shared with CountDownTask's background loop; volatile so that onDestroy's false, written on
     * the UI thread, is seen by the worker thread.
     */
    private volatile boolean counting = true;

    private void registerOffsiteReceiver() {
        CountDownTask task = new CountDownTask(this);
        task.execute();
    }

    /**
     * Holds the activity through a WeakReference, and each callback checks that reference before
     * touching views.
     */
    private static class CountDownTask extends AsyncTask<String, Integer, String> {

        /**
         * Decremented before publishing, so the first label shown is 59秒 and the last is 0秒, for
         * about 60 seconds in total.
         */
        private int secondsLeft = 60;

        public CountDownTask(UpdateAdministorActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private WeakReference<UpdateAdministorActivity> activityRef;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activityRef.get() != null) {
                UpdateAdministorActivity activity = activityRef.get();
                // Sets counting to true so the loop runs, then detaches the click listener and
                // dims the button to block repeated sends.
                activity.counting = true;
                activity.tv_yanzhengma.setOnClickListener(null);
                activity.tv_yanzhengma.setAlpha(0.5f);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            if (activityRef.get() != null) {
                UpdateAdministorActivity activity = activityRef.get();
                // The loop ends either when onDestroy clears counting or when secondsLeft reaches
                // zero, which is checked after each one-second sleep.
                while (activity.counting) {
                    --secondsLeft;
                    publishProgress(secondsLeft);
                    try {
                        Thread.sleep(1000 * 1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (secondsLeft == 0) {
                        break;
                    }
                }
            } else {
                // onPostExecute ignores its argument, so returning an empty string or null makes
                // no difference there.
                return "";
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (activityRef.get() != null) {
                UpdateAdministorActivity activity = activityRef.get();
                activity.tv_yanzhengma.setText(values[0] + "秒");
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (activityRef.get() != null) {
                UpdateAdministorActivity activity = activityRef.get();
                // Restores full alpha, the default label and the click listener that onPreExecute
                // removed.
                activity.tv_yanzhengma.setAlpha(1.0f);
                activity.tv_yanzhengma.setText(R.string.send_verifycode);
                activity.tv_yanzhengma.setOnClickListener(activity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the background loop exit after its current one-second tick
        // instead of running out the full countdown.
        counting = false;
    }

}
