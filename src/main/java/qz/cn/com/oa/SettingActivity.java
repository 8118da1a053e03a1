/*
 * Settings screen with three navigation entries and two switches, one for sign-in reminders and
 * one for fingerprint use. onCreate sets the reminder switch from the cached remind config before
 * initReceiver attaches any listeners, so that first setChecked sends no request. initReceiver
 * wires the navigation clicks and hides both switch rows when the user has no enterprise.
 * Otherwise it picks either the forced-voice-print mode, handled through the alert dialog, or a
 * normal mode that stores the fingerprint switch state whenever fingerprint is usable. setRemind
 * sends the change to the server and, on success, updates the local config and the scheduled
 * reminders.
 */
package qz.cn.com.oa;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.DateUtils;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.Calendar;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.dialog.ButtonDialog;
import qz.cn.com.oa.model.IsSignInOutFlag;
import qz.cn.com.oa.model.ScheduleModel;
import qz.cn.com.oa.model.SetRemindRes;
import qz.cn.com.oa.model.params.SetRemindParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FingerprintChecker;
import qz.cn.com.oa.util.PrefUtils;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.tv_about)
    TextView tv_about;
    @Bind(R.id.tvClearCache)
    TextView tvClearCache;
    @Bind(R.id.tv_change_pwd)
    TextView tv_change_pwd;
    @Bind(R.id.switchRemind)
    Switch switchRemind;
    @Bind(R.id.swtichFinger)
    Switch swtichFinger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The config may be null, in which case the switch keeps its layout default.
        SetRemindRes res = OAApplication.getInstance().getRemindConfig();
        if (res != null) {
            updateRemindSwitch(res);
        }
        initReceiver();
    }

    private void initReceiver() {
        unregisterOffsiteReceiver();
        // In the no-enterprise case no switch listeners are attached at all.
        if (AppUtils2.isNoEnterprise()) {
            ViewUtils.getParentGroup(switchRemind).setVisibility(View.GONE);
            ViewUtils.getParentGroup(swtichFinger).setVisibility(View.GONE);
        } else {
            switchRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Without contacts permission the handler returns without reverting the switch
                    // or sending anything.
                    if (!hasContactsPermission()) {
                        return;
                    }
                    setRemind(switchRemind.isChecked());
                }
            });
            // With forced voice print, turning fingerprint on only shows an alert that turns it
            // back off.
            if (AppUtils2.isForceVoicePrint(activity)) {
                // Forced off before the listener is attached, so this reset raises no callback.
                swtichFinger.setChecked(false);
                swtichFinger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            registerOffsiteReceiver();
                        }
                    }
                });
            } else {
                // Set from the stored preference before the listener is attached, so the initial
                // state is not written back.
                boolean enable = AppUtils2.isFingerprintEnabled(activity);
                swtichFinger.setChecked(enable);
                swtichFinger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (FingerprintChecker.canUseFingerprint((BaseActivity) activity)) {
                            AppUtils2.setFingerprintEnabled(activity, swtichFinger.isChecked());
                        } else {
                            // Turning it back off re-enters this listener with isChecked false;
                            // canUseFingerprint still fails and the false branch does nothing, so
                            // there is no loop.
                            if (isChecked) {
                                swtichFinger.setChecked(false);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the one-button alert; any dismissal, by the button or otherwise, unchecks the
     * fingerprint switch.
     */
    private void registerOffsiteReceiver() {
        final ButtonDialog dialog = new ButtonDialog(activity);
        dialog.hideCancelButton();
        dialog.setContentRes(R.string.alert_force_voice_signin);
        dialog.setSureResAndListener(R.string.i_konw, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                swtichFinger.setChecked(false);
            }
        });
        dialog.show();
    }

    private void unregisterOffsiteReceiver() {
        tv_about.setOnClickListener(this);
        tv_change_pwd.setOnClickListener(this);
        tvClearCache.setOnClickListener(this);
    }

    public void setRemind(final boolean remind) {
        showLoading();
        SetRemindParam param = new SetRemindParam(remind, 10);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                // Local state changes only after a positive flag, and only when a remind config is
                // cached.
                if (response != null && response.getFlag() > 0) {
                    SetRemindRes res = OAApplication.getInstance().getRemindConfig();
                    if (res != null) {
                        res.setIsRemind(remind);
                        OAApplication.getInstance().saveUserConfig(res);
                        if (remind) {// 打开
                            // The day suffix is the first ten characters of the formatted current
                            // time; joined with the account ID, it makes each cached key specific
                            // to one user and one day.
                            String day = DateUtils.formatCalendar(Calendar.getInstance()).substring(0, 10);
                            String key_schedule = "sign_scheduling_new" + "_" + OAApplication.getInstance().getCurrentUser().getAccountID() + "_" + day;
                            String key_result = "sign_result_data_new" + "_" + OAApplication.getInstance().getCurrentUser().getAccountID() + "_" + day;
                            String scheduleString = PrefUtils.getString(SettingActivity.this, key_schedule, null);
                            String resultString = PrefUtils.getString(SettingActivity.this, key_result, null);
                            // Reminders are rescheduled only when both today's schedule and
                            // today's sign-in result are cached; otherwise turning reminders on
                            // schedules nothing here.
                            if (scheduleString != null && resultString != null) {
                                ScheduleModel scheduleModel = (ScheduleModel) AppUtils.fromJson(scheduleString, ScheduleModel.class);
                                IsSignInOutFlag resultModel = (IsSignInOutFlag) AppUtils.fromJson(resultString, IsSignInOutFlag.class);
                                OAApplication.getInstance().scheduleSignReminders(SettingActivity.this, scheduleModel, resultModel);
                            }
                        } else {
                            OAApplication.clearReminders(SettingActivity.this);
                        }
                    }
                } else {
                    // A rejected response shows the server message; a null response falls back to
                    // the fixed failure text.
                    AppUtils.showToast(SettingActivity.this, response != null ? response.getMsg() : "设置打卡提醒失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                AppUtils.showToast(SettingActivity.this, "设置打卡提醒失败");
                dismissLoading();
            }
        });
    }

    /**
     * Being public, it can run after initReceiver; a changed value then fires the remind listener,
     * which goes on to call setRemind.
     */
    public void updateRemindSwitch(SetRemindRes res) {
        if (res != null) {
            switchRemind.setChecked(res.getIsRemind());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_change_pwd:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.tvClearCache:
                // ClearCacheActivity is started with an empty bundle of extras.
                Bundle bundle = new Bundle();
                AppUtils.startActivityWithExtras(activity, ClearCacheActivity.class, bundle);
                break;
        }
    }
}
