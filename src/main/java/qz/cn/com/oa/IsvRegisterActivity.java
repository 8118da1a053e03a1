/*
 * Runs voiceprint enrollment for an account and reports the outcome to the calling screen. While
 * the mic image is held, the verifier first fetches the list of digit passwords, then starts a
 * training session whose per-pass results update the on-screen digit and pass count. When every
 * required pass succeeds, the enrollment is recorded with the app's own server, and the screen
 * finishes with RESULT_OK once the success dialog closes. Releasing the mic resets the UI and the
 * password state and stops the session. An intent flag instead opens a dialog that deletes the
 * existing voice model.
 */
package qz.cn.com.oa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeakerVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;
import com.iflytek.cloud.VerifierListener;
import com.iflytek.cloud.VerifierResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.loadingview.AVLoadingIndicatorView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.params.SetVocalPrintParam;

/**
 * 声纹注册界面，注册成功后返回结果
 */
public class IsvRegisterActivity extends BaseActivity {

    // 验证对象
    private SpeakerVerifier verifier;
    // 用户密码ID
    private String stringAccountId = "";
    /**
     * Numeric account ID sent to the server and compared with the current user; the string ID
     * above is the one passed to the verifier as auth_id and as the request target.
     */
    private int accountId = -1;

    // 密码列表
    private String passwordText = "";
    /**
     * Digits of passwordText split on "-", one entry per training pass; null means no password has
     * been fetched, which both registerOffsiteReceiver and onResult check.
     */
    private String[] passwordWords;

    private HeadView headView;
    private AVLoadingIndicatorView rippleView;// 扩散动画View控件
    private AVLoadingIndicatorView lineView;// 声音波动画View控件
    private TextView startSpeakText;// 结束，开始说话
    private TextView messageText;// 注册文本信息，提示等
    private TextView currentText;// 几遍,剩余几遍
    private TextView numberText;// 语音识别的数字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isv_register);
        initViews();
        // 用户ID（标记不同用户的声纹特征值）
        stringAccountId = getIntent().getStringExtra("SAccountID");
        accountId = getIntent().getIntExtra("AccountID", -1);
        // Verifier callbacks are bound later to the listener fields; an init error is only shown
        // in red, and onCreate then goes on to show the delete dialog when the "getIsVocalPrint"
        // extra is true.
        verifier = SpeakerVerifier.createVerifier(IsvRegisterActivity.this, new InitListener() {

            @Override
            public void onInit(int errorCode) {
                if (errorCode != 0) {
                    showMessage("引擎初始化失败，错误码：" + errorCode, false);
                }
            }
        });
        // 如果要删除
        if (getIntent().getBooleanExtra("getIsVocalPrint", false))
            showDeleteDialog();
    }

    /**
     * Records a finished enrollment with the server. Every response path ends in dismissLoading,
     * and only a positive flag leads to the success dialog.
     */
    private void registerVocalPrint(final int accountId) {
        showLoading();
        SetVocalPrintParam param = new SetVocalPrintParam(accountId);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel o) {
                if (o != null) {
                    // When the enrolled account is the logged-in user, the cached user object is
                    // updated and saved so the rest of the app sees the voiceprint as set.
                    if (o.getFlag() > 0) {
                        // 判断是不是本人
                        UserModel model = OAApplication.getInstance().getCurrentUser();
                        if (model.getAccountID() == accountId) {
                            // 本人注册需要修改内存中的用户实体类并保存
                            model.setIsVocalPrint(true);
                            OAApplication.getInstance().saveEmployeeInfo(model);
                        }
                        currentText.setText("注册成功");
                        final ButtonDialog dialog = new ButtonDialog(IsvRegisterActivity.this);
                        dialog.setContent("注册成功");
                        dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // Setting the result in the dismiss listener rather than on the button
                        // means the result is returned however the dialog closes; making it
                        // non-cancelable keeps it from closing without the user pressing the
                        // button.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intent = new Intent();
                                intent.putExtra("isSuccess", true);
                                IsvRegisterActivity.this.setResult(RESULT_OK, intent);
                                IsvRegisterActivity.this.finish();
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        AppUtils.showToast(IsvRegisterActivity.this, o.getMsg());
                    }
                } else {
                    AppUtils.showToast(IsvRegisterActivity.this, "声纹注册失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(int error, String message) {
                AppUtils.showToast(IsvRegisterActivity.this, "声纹注册失败");
                dismissLoading();
            }
        });
    }


    private void initViews() {
        headView = (HeadView) findViewById(R.id.hv_head);
        rippleView = (AVLoadingIndicatorView) findViewById(R.id.avRipple);
        lineView = (AVLoadingIndicatorView) findViewById(R.id.avLine);
        startSpeakText = (TextView) findViewById(R.id.tv_start_speak);
        messageText = (TextView) findViewById(R.id.tv_message);
        currentText = (TextView) findViewById(R.id.tv_current);
        numberText = (TextView) findViewById(R.id.tv_number);

        ImageView ivMic = (ImageView) findViewById(R.id.iv_mic);
        // Holding the mic drives the session: press fetches passwords and starts training, and
        // release or cancel tears it down.
        ivMic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 没有权限时不处理触摸事件
                        if (!hasCameraPermission() || !hasStoragePermission()) {
                            // Returning false on ACTION_DOWN means this gesture delivers no later
                            // UP event, so nothing is started that would need resetting.
                            return false;
                        }
                        initReceiver();
                        rippleView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        unregisterOffsiteReceiver();
                        rippleView.setVisibility(View.INVISIBLE);
                        break;
                }
                // Consuming the DOWN event is what makes the matching UP or CANCEL arrive here.
                return true;
            }
        });
    }

    // =================================
    // 验证操作流程 =======================
    // =================================

    // 检索已注册声纹密码
    private SpeechListener passwordListener = new SpeechListener() {

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            // The buffer holds a JSON object whose "num_pwd" array is joined with "-", e.g.
            // ["1234","5678"] becomes "1234-5678". A missing key returns early without starting
            // training.
            String result = new String(buffer);
            StringBuffer numberString = new StringBuffer();
            try {
                JSONObject object = new JSONObject(result);
                if (!object.has("num_pwd"))
                    return;
                JSONArray pwdArray = object.optJSONArray("num_pwd");
                numberString.append(pwdArray.get(0));
                for (int i = 1; i < pwdArray.length(); i++)
                    numberString.append("-" + pwdArray.get(i));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 获取密码成功，注册
            passwordText = numberString.toString();
            // Fetching the password list leads straight into training, so a single press performs
            // both steps.
            passwordWords = passwordText.split("-");
            registerOffsiteReceiver();
        }

        @Override
        public void onCompleted(SpeechError error) {
            // Only a non-zero error code is shown; a null error means the fetch completed
            // normally.
            if (null != error && 0 != error.getErrorCode())
                AppUtils.showToast(IsvRegisterActivity.this, "获取失败：" + error.getErrorCode());
        }
    };


    // 删除操作回调
    private SpeechListener deleteListener = new SpeechListener() {
        @Override
        public void onEvent(int eventType, Bundle params) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            // The reply is parsed only to log whether a "del" command succeeded (ret 0) or failed
            // (ret -1); it does not change the UI.
            String result = new String(buffer);
            try {
                JSONObject object = new JSONObject(result);
                String cmd = object.getString("cmd");
                int ret = object.getInt("ret");
                if ("del".equals(cmd)) {
                    if (ret == 0)
                        AppUtils.doNothing("IsvRegisterActivity", "MODEL DELETED");
                    else if (ret == -1)
                        AppUtils.doNothing("IsvRegisterActivity", "MODEL DELETE FAIL");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Errors are toasted only when present, non-zero and not 10116.
        @Override
        public void onCompleted(SpeechError error) {
            // 错误码 10116 不提示
            if (null != error
                    && 0 != error.getErrorCode()
                    && 10116 != error.getErrorCode()
                    ) {
                AppUtils.showToast(IsvRegisterActivity.this, "操作失败：" + error.getPlainDescription(true));
            }
        }
    };

    // 开始注册
    private VerifierListener verifierListener = new VerifierListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Each volume sample resizes the wave animation; see updateVolume for the scaling.
            updateVolume(volume);
        }

        @Override
        public void onResult(VerifierResult result) {
            // The SDK reports passes completed (suc) and passes required (rgn); when they are
            // equal, training is done and the server call follows.
            if (result.suc == result.rgn) {
                registerVocalPrint(accountId);
            } else {
                // A null password list means the mic was already released, so progress is not
                // updated.
                if (passwordWords == null) {
                    return;
                }
                // Example: suc 1 and rgn 5 give nowTimes 2, show passwordWords[1] and "第2遍，剩余3遍".
                int nowTimes = result.suc + 1;
                int leftTimes = result.rgn - nowTimes;
                numberText.setText(passwordWords[nowTimes - 1]);
                currentText.setText("第" + nowTimes + "遍，剩余" + leftTimes + "遍");
                showMessage("", true);
            }
            // The error checks run after the progress update, so a rejected pass keeps the same
            // digit on screen while a red reason is shown.
            if (result.ret == 0) {
                switch (result.err) {
                    case 11600:
                        showMessage("内核异常", false);
                        break;
                    case 11601:
                        showMessage("训练达到最大次数", false);
                        break;
                    case 11602:
                        showMessage("出现截幅", false);
                        break;
                    case 11603:
                        showMessage("太多噪音", false);
                        break;
                    case 11604:
                        showMessage("音量太低", false);
                        break;
                    case 11606:
                        showMessage("录音太短", false);
                        break;
                    case 11607:
                        showMessage("训练失败，您所读的文本不一致", false);
                        break;
                    case 11608:
                        showMessage("音频长达不到自由说的要求", false);
                        break;
                    default:
                        break;
                }
            } else {
                // A non-zero ret replaces the digit display with a restart prompt.
                numberText.setText("注册失败，请重新开始。");
            }
        }

        @Override
        public void onEndOfSpeech() {
            startSpeakText.setText("结束说话");
        }

        @Override
        public void onError(SpeechError error) {
            // 10121 gets a fixed retry message; any other error shows the SDK's plain description.
            if (error.getErrorCode() == 10121) {
                AppUtils.showToast(IsvRegisterActivity.this, "服务器繁忙，请重试");
            } else {
                AppUtils.showToast(IsvRegisterActivity.this, error.getPlainDescription(true));
            }
        }

        @Override
        public void onBeginOfSpeech() {
            startSpeakText.setText("开始说话");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Sends a generic verifier command for the account, here only "del" from the delete dialog,
     * after resetting the parameters to the same base used elsewhere.
     */
    private void sendVerifyRequest(final String cmd, SpeechListener listener) {
        verifier.setParameter("params", null);
        verifier.setParameter("pwdt", "3");
        verifier.sendRequest(cmd, stringAccountId, listener);
    }

    /**
     * Cancelling first stops any session still running before the parameters are reset and the
     * password list is requested.
     */
    public void initReceiver() {
        // 取消动作
        verifier.cancel();
        // 设置参数
        verifier.setParameter("params", null);
        verifier.setParameter("pwdt", "3");
        // 检索已注册声纹密码
        verifier.getPasswordList(passwordListener);
    }

    /**
     * 开始声纹注册训练
     */
    public void registerOffsiteReceiver() {
        // Clearing "params" first discards settings left from earlier calls before the training
        // parameters are applied.
        verifier.setParameter("params", null);
        // 设置保存识别文件路径
        String path = OAApplication.getInstance().getStoragePath() + "msc/test.pcm";
        // The recorded audio is written under the app's storage path, to the same file on every
        // run.
        verifier.setParameter("isv_audio_path", path);
        if (passwordWords == null) {
            AppUtils.showToast(this, "请获取密码后进行操作");
        } else {
            // The whole dash-joined password text is handed to the SDK, while only its first digit
            // is shown.
            verifier.setParameter("ptxt", passwordText);
            numberText.setText(passwordWords[0]);
            // This text is fixed rather than derived from rgn; later passes are labelled from the
            // values in onResult.
            currentText.setText("第1遍，剩余4遍");
            // 设置auth_id，不能设置为空
            verifier.setParameter("auth_id", stringAccountId);
            // 设置业务类型为注册
            verifier.setParameter("sst", "train");
            verifier.setParameter("pwdt", "3");
            // 开始注册
            verifier.startListening(verifierListener);
        }

    }

    /**
     * Resets the UI to its idle prompt and drops the fetched passwords before stopping and
     * cancelling the session, so a late result stops at the null check in onResult.
     */
    public void unregisterOffsiteReceiver() {
        updateVolume(0);
        // 状态置空
        currentText.setText("");
        showMessage("", true);
        numberText.setText("无数据");
        startSpeakText.setText("按住说话");
        passwordText = null;
        passwordWords = null;
        verifier.stopListening();
        verifier.cancel();
    }


    // 设置声音大小
    public void updateVolume(int v) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        // Volume is tripled and capped at 100, then mapped to 10 to 95 dp. For example, volume 20
        // gives v 60 and a height of 10 + 51 = 61 dp, volume 40 is capped to 100 and gives 95 dp,
        // and volume 0 gives 10 dp.
        v = v * 3;
        v = v > 100 ? 100 : v;
        // 音量变化 0 - 100
        int up = AppUtils.dpToPx(this, (float) (int) (10.0F + 85.0F * (v / 100F)));
        // The dp value is truncated to an int before conversion, so 12.55 dp becomes 12 dp.
        lp.height = (up);
        AppUtils.ignore("lp.height " + v + " " + lp.height);
        lineView.setLayoutParams(lp);
    }

    @Override
    protected void onDestroy() {
        // 销毁
        if (null != verifier) {
            // The verifier is stopped and destroyed before the superclass teardown; the null check
            // covers any case where it was never created.
            verifier.stopListening();
            verifier.destroy();
        }
        super.onDestroy();
    }

    /**
     * A blank message, including the empty string that many callers pass, restores the default
     * reading prompt. The flag picks gray for normal text and red for errors, and str must not be
     * null because it is trimmed.
     */
    private void showMessage(String str, boolean flag) {
        if (TextUtils.isEmpty(str.trim()))
            messageText.setText("请按住按钮，匀速读出数字");
        else
            messageText.setText(str);
        AppUtils.ignore("tv_message " + str);
        if (flag)
            messageText.setTextColor(AppUtils.getColor2(this, R.color.text_color_gray));
        else
            messageText.setTextColor(AppUtils.getColor2(this, R.color.light_red));

    }

    /**
     * Confirming sends the delete command and closes the dialog, but the screen stays open for a
     * new enrollment; cancelling closes the dialog and leaves the screen through onBackPressed.
     */
    public void showDeleteDialog() {
        final ButtonDialog dialog = new ButtonDialog(this);
        dialog.setContentRes(R.string.alert_is_delete_exist_voice_model);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.getSureButton().setText(R.string.delete);
        dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent before dismissing; its outcome arrives in
                // deleteListener, which only logs or toasts.
                sendVerifyRequest("del", deleteListener);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
