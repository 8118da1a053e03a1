/*
 * Form row with a fixed-width label on the left and a weighted EditText on the right for free
 * text. initView builds both children and, when a FormItem is present, fills the label and hint
 * from it. setEditable later switches the row between single-line, multi-line and read-only
 * layouts. The typed text feeds both getValidationError and getApplyItem, and getViewHeight picks
 * one of two heights from the singleLine flag that setEditable stores.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.TextUtil;
import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;

public class EditAreaView extends BaseView {
	
	private TextView titleView;
	private EditText valueView;
	private boolean editable = true;
	private boolean singleLine = false;

	public EditAreaView(Context context, AttributeSet attr) {
		super(context, attr);
		initView();
	}

	public EditAreaView(Context context, FormItem item) {
		super(context, item);
		initView();
	}

	/** 是可编辑的 */
	public void setEditable(boolean value, boolean isSingleLine) {
		this.editable = value;
		this.singleLine = isSingleLine;
		
		valueView.setEnabled(editable);
		
		if(editable) {
			if(isSingleLine) {
				valueView.setSingleLine();
			} else {
				valueView.setMinLines(3);
			}
		} else {
			int pad = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
			this.setPadding(pad, pad/2, pad, pad/2);
			valueView.setMinLines(1);
			valueView.setMaxLines(1000);
		}
	}
	
	@Override
	public WorkFlowApplyItem getApplyItem() {
		WorkFlowApplyItem item = new WorkFlowApplyItem(this.item.getLabelCode(), valueView.getText().toString(), this.item.getInputType());
		return item;
	}

	@Override
	public String getValidationError() {
		String value = valueView.getText().toString();
		// A required item (getIsEmpty false) with empty text returns a prompt built from the label
		// currently shown, not the FormItem name, so setLabel or setTitle changes the message.
		if (item.getIsEmpty() == false && TextUtils.isEmpty(value)) {
			return "请输入" + titleView.getText();
		}
		return null;
	}

	@Override
	public TextView getTitleView() {
		return titleView;
	}

	private void initView() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(AppUtils.getColor2(context, R.color.white));
		
		int pad = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
		
		titleView = new TextView(context);
		titleView.setPadding(pad, pad, 0, 0);
		// The width comes from a shared dimension, so the value column starts at the same x in
		// every row that uses it.
		LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewUtils.getDimensionPixels(context, R.dimen.approval_title_view_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(params);
		addView(titleView);
		
		valueView = new EditText(context);
		valueView.setPadding(0, pad, pad, pad);
		valueView.setEllipsize(TextUtils.TruncateAt.END);
		valueView.setHintTextColor(AppUtils.getColor2(context, R.color.bright_white));
		valueView.setBackgroundColor(AppUtils.getColor2(context, R.color.transparent));
		
		// Width 0 with weight 1 lets the EditText take all the width left after the label.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params2.weight = 1;
		valueView.setLayoutParams(params2);
		TextUtil.preventScrollOnTouch(valueView);
		addView(valueView);
		
		// Gravity is reset to TOP after the children are added, which overrides the
		// CENTER_VERTICAL set above, so the label lines up with the first line of a multi-line
		// value.
		setGravity(Gravity.TOP);
		valueView.setMinLines(3);
		valueView.setGravity(Gravity.LEFT | Gravity.TOP);
		
		// item is null when the row is inflated from XML; setLabel then supplies the label and the
		// hint.
		if(item != null) {
			titleView.setText(item.getLabelName());
			valueView.setHint("请输入" + item.getLabelName());
		}
	}

	public void setLabel(String label) {
		titleView.setText(label);
		valueView.setHint("请输入" + label);
	}
	
	public void setLabel(int labelResId) {
		titleView.setText(labelResId);
		valueView.setHint("请输入" + ViewUtils.getStringRes(context, labelResId));
	}
	
	public void setTitle(String str) {
		titleView.setText(str);
	}
	
	public EditText getTvValue() {
		return valueView;
	}
	
	/**
	 * Besides setting the text, this switches the value to the gray text color; the hint keeps its
	 * own lighter color.
	 */
	public void setValue(String value) {
		
		valueView.setText(value);
		valueView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
	}
	
	public void setValueHint(String hint) {
		this.valueView.setHint(hint);
	}
	
	public String getValue() {
		return valueView.getText().toString();
	}
	
	@Override
	public int getViewHeight() {
		// Single-line rows use the standard item height. Every other case uses the taller second
		// height, including a row whose setEditable was never called.
		return singleLine ? ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height): ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height_2);
	}
}
