/*
 * Base for a fingerprint prompt that uses the dialog_finger layout at 70% of the screen width,
 * with subclasses setting up the actual check in initFingerprint. The protected hooks report the
 * outcome: a failure only shows a toast and leaves the dialog open, while a success shows a toast,
 * passes "success" to the optional callback and dismisses.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import qz.cn.com.oa.R;
import listener.ValueCallback;

public abstract class FingerBaseDialog extends BaseDialog {

	private ValueCallback callback = null;

	@OnClick(R.id.tvCancle)
	void cancle() {
		dismiss();
	}

	public FingerBaseDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_finger);
		setWindowSize((int) (screenWidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
		ButterKnife.bind(this);
	}

	public void setCallback(ValueCallback callback) {
		this.callback = callback;
	}

	protected void onFingerFail() {
		Toast.makeText(context, "指纹识别失败", Toast.LENGTH_SHORT).show();
	}

	protected void onFingerSuccess() {
		Toast.makeText(context, "指纹识别成功", Toast.LENGTH_SHORT).show();
		ValueCallback callback = getCallback();
		if (callback != null) {
			callback.onValueSet("success");
		}
		dismiss();
	}

	public ValueCallback getCallback() {
		return callback;
	}

	/** Sets up the fingerprint check that this dialog prompts for. */
	protected abstract void initFingerprint();

}
