/*
 * Decides whether fingerprint verification can run, and shows a toast naming the first condition
 * that fails when it cannot. API 23 and later go through FingerprintManagerCompat and the
 * keyguard. API 21 and 22 use a vendor FingerprintManager, and only for one device brand. Every
 * other device is reported as unsupported. True is returned only from the two success branches;
 * every other path shows exactly one toast and returns false.
 */
package qz.cn.com.oa.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.fingerprints.service.FingerprintManager;

import qz.cn.com.oa.BaseActivity;

/**
 * 能否用指纹验证：与AppUtils2.createFingerDialog同样的分支，同样的检查和提示
 */
public class FingerprintChecker {

    public static boolean canUseFingerprint(BaseActivity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(activity);
            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            // The checks run in a fixed order and stop at the first failure, so the user sees one
            // message at a time: permission, hardware, secure lock screen, then enrolled
            // fingerprints.
            if (!activity.hasMicPermission()) { // 未获取权限
                AppUtils.showToast(activity, "未获取指纹权限");
            } else if (!managerCompat.isHardwareDetected()) { //未检测到指纹设备
                AppUtils.showToast(activity, "设备不支持指纹验证");
            } else if (!keyguardManager.isKeyguardSecure()) { //未设置锁屏密码
                AppUtils.showToast(activity, "请设置锁屏密码");
            } else if (!managerCompat.hasEnrolledFingerprints()) { // 未录入指纹
                AppUtils.showToast(activity, "没有录入指纹");
            } else {
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= 21 && "Meizu".equals(Build.BRAND)) {
            // A null from open() is treated as a device without the vendor service.
            FingerprintManager fingerprintManager = FingerprintManager.open();
            if (fingerprintManager == null) {
                AppUtils.showToast(activity, "设备不支持指纹验证");
            } else {
                // Enrolment is judged by getIds being non-null, and the manager is released before
                // either outcome is reported.
                boolean enrolled = fingerprintManager.getIds() != null;
                fingerprintManager.release();
                if (enrolled) {
                    return true;
                }
                AppUtils.showToast(activity, "没有录入指纹");
            }
        } else {
            AppUtils.showToast(activity, "设备不支持指纹验证");
        }
        return false;
    }
}
