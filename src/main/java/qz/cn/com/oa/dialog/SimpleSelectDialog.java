/*
 * Selection dialog 70% of the screen width whose rows are added by setItems. Tapping a row reports
 * its index to the PositionCallback and dismisses the dialog.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.PositionCallback;
import qz.cn.com.oa.util.AppUtils;

/**
 * 简单选择对话框
 * 
 *
 */
public class SimpleSelectDialog extends BaseDialog implements View.OnClickListener {

	private PositionCallback listener = null;
	private ViewGroup container = null;

	public SimpleSelectDialog(Context context) {
		super(context);

		View view = AppUtils.inflateView(context, R.layout.layout_simple_select_dialog);
		setContentView(view);
		container = (ViewGroup) view;
		setWindowSize((int) (screenWidth * 0.7), WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public void setItems(ArrayList<String> itemNames) {
		int count = itemNames.size();

		for (int i = 0; i < count; i++) {
			TextView btnNew = (TextView) AppUtils.inflateView(context,R.layout.item_conver_select);
			// Backgrounds make the rows look like one rounded card. A single item gets all corners
			// rounded; otherwise the first row gets the top corners, the last the bottom corners
			// and the rest none. Three items therefore get top, plain and bottom.
			if (count == 1) {
				btnNew.setBackgroundResource(R.drawable.white_corner_bg);
			} else if (i == 0) {
				btnNew.setBackgroundResource(R.drawable.top_left_right_corner_white_click);
			} else if (i == count - 1) {
				btnNew.setBackgroundResource(R.drawable.bottom_left_right_corner_white_click);
			} else {
				btnNew.setBackgroundResource(R.drawable.bg_white_gray_click);
			}

			btnNew.setText(itemNames.get(i));
			// The index is stored as a String and parsed back in onClick. Rows are appended, so a
			// second setItems call adds more rows whose indices start again at 0.
			btnNew.setTag(i + "");
			btnNew.setOnClickListener(this);
			container.addView(btnNew);
		}
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		int index = Integer.parseInt(tag);
		if (listener != null) {
			listener.onPositionChanged(index);
		}
		dismiss();
	}

	public void setListener(PositionCallback listener) {
		this.listener = listener;
	}
}
