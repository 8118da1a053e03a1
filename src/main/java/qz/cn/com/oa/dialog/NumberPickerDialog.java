/*
 * A bottom-anchored single-column picker that reports its chosen entry as an integer. sure()
 * parses the picker's current text with Integer.parseInt and passes it to the optional
 * PositionCallback, so each entry must be a decimal integer string or a NumberFormatException is
 * thrown.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import butterknife.Bind;
import butterknife.OnClick;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.PickerView;
import listener.PositionCallback;

/**
 * 数字上下滚动选择器
 */
public class NumberPickerDialog extends BaseDialog {

	@Bind(R.id.pv1)
	PickerView pv1;
	

	private PositionCallback callback;

	@OnClick(R.id.tvCancle)
	public void cancle() {
		dismiss();
	}

	@OnClick(R.id.tvSure)
	public void sure() {
		if (callback != null) {
			int position = Integer.parseInt(pv1.getCurrentValue());
			callback.onPositionChanged(position);
		}
		dismiss();
	}

	/**
	 * Protected, so only subclasses or classes in this package can create one.
	 */
	protected NumberPickerDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogShowStyle);
	}
}
