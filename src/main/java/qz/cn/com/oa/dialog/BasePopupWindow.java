/*
 * A PopupWindow that keeps the Context it was created with, for subclasses to use.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {
	protected Context context;

	public BasePopupWindow(Context context) {
		super(context);
		this.context = context;
	}
}
