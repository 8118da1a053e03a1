/*
 * A full-width bottom picker over a caller-supplied list of strings. setItems loads the list and
 * records its current value, and the select listener keeps selectedText in step as the user
 * scrolls. sure() passes that text to the optional ObjectCallback and then dismisses.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.PickerView;
import listener.ObjectCallback;

/**
 * 纯文本动态选择
 */
public class RollTextSelectDialog extends BaseDialog {

	private PickerView picker;
	/**
	 * Null until setItems runs or the user scrolls; calling sure() before either passes null to
	 * the callback.
	 */
	private String selectedText;

	private ObjectCallback callback = null;

	public RollTextSelectDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_roll_text);
		ButterKnife.bind(this);
		setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		picker = (PickerView) findViewById(R.id.pv);
		picker.setOnSelectListener(new PickerView.OnSelectListener() {
			
			@Override
			public void onSelect(String text) {
				selectedText = text;
			}
		});
	}

	public void setItems(List<String> items) {
		picker.setData(items);
		// Reads the current value right after loading, so pressing sure without scrolling still
		// returns the shown item.
		selectedText = picker.getCurrentValue();
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogShowStyle);
	}

	@OnClick(R.id.tvCancle)
	public void cancle() {
		dismiss();
	}

	@OnClick(R.id.tvSure)
	public void sure() {
		if (callback != null) {
			// Sends the last recorded text rather than reading the picker again at this point.
			callback.onObjectSelected(selectedText);
		}
		dismiss();
	}

	public void setCallback(ObjectCallback callback) {
		this.callback = callback;
	}
}
