/*
 * Runs fingerprint identification through the com.fingerprints.service FingerprintManager rather
 * than the platform API. initFingerprint opens the manager lazily, and it is released either on a
 * match or on dismiss. The field is set to null after each release, so the manager is never
 * released twice. A failed match restarts identification before the failure is reported.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.widget.Toast;

import com.fingerprints.service.FingerprintManager;
import com.pelvevik.util.AndroidUtil;

public class FingerprintIdentifyDialog extends FingerBaseDialog {
    private FingerprintManager fingerprintManager = null;
    private FingerprintManager.IdentifyCallback identifyCallback;



    public FingerprintIdentifyDialog(Context context) {
        super(context);
        startVerify();
    }

    @Override
    protected void initFingerprint() {
        if (fingerprintManager == null) {
            fingerprintManager = FingerprintManager.open();
        }
    }

    public void startVerify() {
        AndroidUtil.noOp("startVerify");
        initFingerprint();
        if (fingerprintManager == null) {
            AndroidUtil.showToast(context, "实例化错误");
        } else {
            if (fingerprintManager.getIds() == null) {
                Toast.makeText(context, "没有录入指纹", Toast.LENGTH_SHORT).show();
            } else {
                if (identifyCallback == null) {
                    // The callback is built once and reused for every restart that onNoMatch
                    // triggers.
                    identifyCallback = createIdentifyCallback();
                }
                // The fingerprint is matched against every enrolled ID that getIds returns.
                fingerprintManager.startIdentify(identifyCallback, fingerprintManager.getIds());
            }
        }
    }

    private FingerprintManager.IdentifyCallback createIdentifyCallback() {
        return new FingerprintManager.IdentifyCallback() {
            @Override
            public void onIdentified(int fingerId, boolean removed) {
                AndroidUtil.noOp("onIdentified!, fingerId:" + fingerId);
                // The manager is released and cleared before onFingerSuccess, so a dismiss
                // triggered by the success hook finds null and skips a second release.
                fingerprintManager.release();
                fingerprintManager = null;
                onFingerSuccess();
            }

            @Override
            public void onNoMatch() {
                startVerify();
                onFingerFail();
            }
        };
    }

    @Override
    public void dismiss() {
        if (fingerprintManager != null) {
            fingerprintManager.release();
            fingerprintManager = null;
        }
        super.dismiss();
    }

}
