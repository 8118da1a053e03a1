/*
 * Modal waiting dialog sized to its content, with one line of text that setMessage replaces.
 * Touching outside does not close it.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import qz.cn.com.oa.R;

/**
 * 等待对话框，会显示一段文字
 * 
 *
 */
public class WaitingDialog extends BaseDialog {
	private TextView messageView;

	public WaitingDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_waiting); 
		 
		messageView = (TextView) findViewById(R.id.tv_alert);		 
		setCanceledOnTouchOutside(false);
		setWindowSize(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 显示文本消息
	 */
	public void setMessage(String message) {
		// messageView is looked up in the constructor, so this can be called any time after
		// construction.
		messageView.setText(message);
	}

}
