/*
 * Shows a bottom-anchored dialog with one button per given text. It reports the tapped button's
 * position to a PositionCallback and does not dismiss itself.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import qz.cn.com.oa.R;
import listener.PositionCallback;
import qz.cn.com.oa.util.AppUtils;

public class ListButtonDialog extends BaseDialog implements View.OnClickListener {
	public PositionCallback listener = null;

	public ListButtonDialog(Context context, String[] buttonTexts) {
		super(context);

		ViewGroup rootView = (ViewGroup) AppUtils.inflateView(context, R.layout.dialog_list_button);
		setContentView(rootView);

		for (int i = 0; i < buttonTexts.length; i++) {
			TextView textView = (TextView) AppUtils.inflateView(context,R.layout.item_list_button);
			textView.setText(buttonTexts[i]);
			// Inserting at index i puts the generated buttons, in order, ahead of any children the
			// layout already has.
			rootView.addView(textView, i);
		}

		// Tags every child, including those from the layout itself. With two texts and one
		// existing child, the tags are 0 and 1 for the texts and 2 for that child.
		for (int i = 0, count = rootView.getChildCount(); i < count; i++) {
			View button = rootView.getChildAt(i);
			button.setTag(i);
			button.setOnClickListener(this);
		}

		setWindowSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

	}

	@Override
	public void show() {
		super.show();
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogShowStyle);
	}

	public void setListener(PositionCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// The constructor stores the tags as Integers, so this unboxing cast matches them.
		int position = (Integer) view.getTag();
		if (listener != null) {
			listener.onPositionChanged(position);
		}
	}
}
