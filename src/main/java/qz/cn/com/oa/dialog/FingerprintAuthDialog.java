/*
 * Runs system fingerprint authentication inside the shared fingerprint dialog, using the
 * support-library FingerprintManagerCompat. The constructor calls initFingerprint. On API 23 and
 * above it checks the permission, the sensor, a secure lock screen and enrolled fingerprints, in
 * that order, and stops with a toast at the first check that fails. Only when all checks pass does
 * it start authentication and attach a dismiss listener that cancels it. Results go to the base
 * class hooks onFingerSuccess and onFingerFail.
 */
package qz.cn.com.oa.dialog;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.widget.Toast;

import qz.cn.com.oa.BaseActivity;
import qz.cn.com.oa.util.AppUtils;

public class FingerprintAuthDialog extends FingerBaseDialog {
    /**
     * Created in initFingerprint and passed to the authentication request, so cancelling it on
     * dismiss stops the sensor listening once the dialog is gone. It stays null below API 23.
     */
    private CancellationSignal cancellationSignal = null;

    public FingerprintAuthDialog(Context context) {
        super(context);
        initFingerprint();
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initFingerprint() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        cancellationSignal = new CancellationSignal();
        FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(context);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The context must be a BaseActivity, otherwise this cast throws.
        if (!((BaseActivity) context).hasMicPermission()) { // 未获取权限
            AppUtils.showToast(context, "未获取指纹权限");
        } else if (!managerCompat.isHardwareDetected()) { //未检测到指纹设备
            AppUtils.showToast(context, "设备不支持指纹验证");
        } else if (!keyguardManager.isKeyguardSecure()) { //未设置锁屏密码
            Toast.makeText(context, "请设置锁屏密码", Toast.LENGTH_SHORT).show();
        } else if (!managerCompat.hasEnrolledFingerprints()) { // 未录入指纹
            Toast.makeText(context, "没有录入指纹", Toast.LENGTH_SHORT).show();
        } else {
            // The dismiss listener is registered only on this branch, so it exists only when an
            // authentication request may have been started.
            authenticate(managerCompat);
            setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (cancellationSignal != null) {
                        cancellationSignal.cancel();
                    }
                }
            });
        }
    }


    /**
     * 指纹验证
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void authenticate(FingerprintManagerCompat managerCompat) {
        // Authentication requires USE_FINGERPRINT to be granted; without it the method returns and
        // no request is made.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showToast(context, "未获取指纹验证权限");
            return;
        }
        FingerprintManagerCompat.AuthenticationCallback callback = new FingerprintManagerCompat.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                // Lockout means the sensor refuses further attempts for a while, so the dialog is
                // closed. The error text is shown as a toast for every error code, lockout
                // included.
                if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    FingerprintAuthDialog.this.dismiss();
                }
                Toast.makeText(context, errString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                onFingerSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                onFingerFail();
            }
        };

        // Uses no crypto object, flags 0 and no handler. The cancellation signal from
        // initFingerprint lets the dismiss listener abort this request.
        managerCompat.authenticate(null, 0, cancellationSignal, callback, null);
    }

}
