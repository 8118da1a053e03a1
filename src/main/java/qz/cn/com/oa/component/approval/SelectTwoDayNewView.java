/*
 * Single-row display of a time pair. It has a fixed label, a start text, and an end text that also
 * carries a separator icon and a right arrow. The row has no click handling of its own;
 * setTimeRange both shows the times and stores them for validation and getApplyItem.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;

/**
 * 调休补班编辑视图
 */
public class SelectTwoDayNewView extends BaseView {
	
	private TextView titleView;
	private TextView startView, endView;
	
	private String startTime = null;
	private String endTime = null;
	
	public SelectTwoDayNewView(Context context, AttributeSet attr) {
		super(context, attr);
		initView();
	}

	public SelectTwoDayNewView(Context context, FormItem item) {
		super(context, item);
		initView();
	}

	@Override
	public WorkFlowApplyItem getApplyItem() {
		// Joins start and end with a comma, so "09:00" and "18:00" give "09:00,18:00". If
		// setTimeRange was never called, each part is the string "null".
		String value = startTime + "," + endTime;
		// The input type is fixed at 15 here instead of being taken from the FormItem.
		WorkFlowApplyItem item = new WorkFlowApplyItem(this.item.getLabelCode(), value, 15);
		return item;
	}

	@Override
	public String getValidationError() {
		// Only startTime is checked, so a required item passes once setTimeRange has set a
		// non-null start.
		if (item.getIsEmpty() == false && startTime == null) {
			return "请选择" + item.getLabelName();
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
		
		titleView = new TextView(context);
		titleView.setText("调休补班");
		int pad = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
		
		titleView.setPadding(pad, 0, 0, 0);
		LayoutParams params = new LayoutParams(ViewUtils.getDimensionPixels(context, R.dimen.approval_title_view_width), LayoutParams.WRAP_CONTENT);
		addView(titleView, params);

		startView = new TextView(context);
		startView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		startView.setPadding(0, 0, pad / 2, 0);
		addView(startView);
		// The start text first shows the placeholder prompt in the light hint color; the end text
		// stays empty until a range is set.
		setStartText("请输入起止时间", false);

		endView = new TextView(context);
		
		// Width 0 with weight 1 lets the end text take all the width left after the label and the
		// start text.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		endView.setPadding(0, 0, pad, 0);
		endView.setCompoundDrawablePadding(pad/2);
		params2.weight = 1;
		addView(endView, params2);
		setEndText("", false);
	}

	public void setTimeRange(String start, String end) {
		startTime = start;
		endTime = end;
		setStartText(startTime, true);
		setEndText(endTime, true);
	}
	
	public void setStartText(String text, boolean isSelected) {
		startView.setText(text);
		if(isSelected)
			startView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
		else
			startView.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
	}

	public void setEndText(String text, boolean isSelected) {
		endView.setText(text);
		if(isSelected) {
			endView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
			// The selected state puts the separator icon on the left and the arrow on the right.
			// The unselected state passes -1 for the left drawable and keeps only the arrow.
			AppUtils.setCompoundDrawablesRes(endView, R.drawable.between_icon_small, R.drawable.arrow_right);
		} else {
			endView.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
			AppUtils.setCompoundDrawablesRes(endView, -1, R.drawable.arrow_right);
		}
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
	
	@Override
	public int getViewHeight() {
		// The row has one fixed height, since it never wraps to a second line.
		return ViewUtils.getDimensionPixels(context, R.dimen.item_layout_height);
	}
}
