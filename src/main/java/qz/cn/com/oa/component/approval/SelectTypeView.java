/*
 * Form row for picking one string from a list. It has a fixed-width label, a value text with a
 * right arrow, and a click handler on the whole row. A click opens a RollTextSelectDialog over the
 * options from setList, and the chosen string comes back through setValue, which stores it, shows
 * it and turns the text gray. The stored value drives validation and getApplyItem, while getValue
 * and getValuePosition read the displayed text instead.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.dialog.RollTextSelectDialog;
import listener.ObjectCallback;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;

public class SelectTypeView extends BaseView implements View.OnClickListener {
	
	private TextView titleView;
	private TextView valueView;
	
	private ArrayList<String> options;
	private String value = null;
	private boolean editable = true;
	
	public SelectTypeView(Context context, AttributeSet attr) {
		super(context, attr);
		initView();
	}

	public SelectTypeView(Context context, FormItem item) {
		super(context, item);
		initView();
	}
	
	/** 是可编辑的 */
	public void setEditable(boolean value) {
		this.setIsCanEdit(value);
		if(editable) {
			int pad = AppUtils.dpToPx(context, 12);
			this.setPadding(pad, pad, pad/2, pad);
		} else {
			int pad = AppUtils.dpToPx(context, 6);
			this.setPadding(pad*2, pad, pad, pad);
		}
	}
	
	public void setIsCanEdit(boolean value) {
		this.editable = value;
		// Clearing the listener when the row is not editable stops the dialog from opening, and
		// the arrow is hidden to match.
		this.setOnClickListener(editable ? this : null);
		if(editable) {
			AppUtils.setCompoundDrawablesRes(valueView, -1, R.drawable.arrow_right);
		} else {
			AppUtils.setCompoundDrawablesRes(valueView, -1, -1);
		}
	}

	@Override
	public WorkFlowApplyItem getApplyItem() {
		// Sends the value field rather than the displayed text, with input type fixed at 6.
		WorkFlowApplyItem item = new WorkFlowApplyItem(this.item.getLabelCode(), value != null ? value : "", 6);
		return item;
	}

	@Override
	public String getValidationError() {
		// Validation checks the stored value, so a placeholder shown in valueView does not satisfy
		// a required item.
		if (item.getIsEmpty() == false && TextUtils.isEmpty(value)) {
			return "请选择" + titleView.getText().toString();
		}
		return null;
	}

	@Override
	public TextView getTitleView() {
		return titleView;
	}
	
	public TextView getTvValue() {
		return valueView;
	}

	private void initView() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(AppUtils.getColor2(context, R.color.white));
		int pad = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
		
		titleView = new TextView(context);
		titleView.setPadding(pad, 0, 0, 0);
		LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewUtils.getDimensionPixels(context, R.dimen.approval_title_view_width), LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(params);
		addView(titleView);
		
		valueView = new TextView(context);
		valueView.setText("请选择");
		valueView.setPadding(0, 0, pad, 0);
		valueView.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
		AppUtils.setCompoundDrawablesRes(valueView, -1, R.drawable.arrow_right);
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params2.weight = 1;
		valueView.setLayoutParams(params2);
		addView(valueView);
		
		// item is null when the row is inflated from XML; setLabel then fills the title and the
		// placeholder.
		if(item != null) {
			titleView.setText(item.getLabelName());
			valueView.setText("请选择" + item.getLabelName());
		}
		
		// The row is clickable from the start, which matches the default editable value of true.
		setOnClickListener(this);
	}

	public void setLabel(String label) {
		titleView.setText(label);
		valueView.setText("请选择" + label);
	}
	
	public void setLabel(int labelResId) {
		titleView.setText(labelResId);
		valueView.setText("请选择" + ViewUtils.getStringRes(context, labelResId));
	}
	
	public void setTitle(String str) {
		titleView.setText(str);
	}
	
	public void setValue(String value) {
		this.value = value;
		valueView.setText(value);
		valueView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
	}
	
	public void setList(List<String> list) {
		// Copies the entries into a new list, so later changes to the caller's list do not alter
		// the options offered. A null list throws NullPointerException.
		this.options = new ArrayList<String>();
		for(String str : list) {
			options.add(str);
		}
	}
	
	public String getValue() {
		return valueView.getText().toString();
	}
	
	/** 获得列表中选中项的索引，如果没找到返回-1 */
	public int getValuePosition() {
		String value = valueView.getText().toString();
		int nSize = options.size();
		for(int i = 0; i < nSize; i++) {
			if(options.get(i).equals(value)) {
				return i;
			}
		}
		return -1;
	}
	
	public ArrayList<String> getList() {
		return options;
	}

	@Override
	public void onClick(View v) {
		// Until setList has been called, a click does nothing.
		if(options != null) {
			RollTextSelectDialog dialog = new RollTextSelectDialog(context);
			dialog.setCallback(new ObjectCallback() {
				@Override
				public void onObjectSelected(Object sender) {
					// The dialog returns the chosen item as an Object, and it is cast to String
					// because setList only ever stores strings.
					SelectTypeView.this.setValue((String)sender);
				}
			});
			dialog.setItems(options);
			dialog.show();
		}
	}
	
	@Override
	public int getViewHeight() {
		// The row always uses the standard single item height.
		return ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height);
	}
}
