/*
 * Row split into two equal halves around a central separator image. Each half holds a centered
 * text above a two-pixel colored underline. The constructors build this layout and then fill both
 * texts with placeholder prompts in the hint color. getStartTime, getEndTime, validation and
 * getApplyItem all read the startTime and endTime fields, which start as null.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;

/**
 * 调休补班编辑视图
 */
public class SelectTwoDayView extends BaseView {
	
	private TextView startView, endView;
	private ImageView separatorView;
	
	private String startTime = null;
	private String endTime = null;
	
	public SelectTwoDayView(Context context, AttributeSet attr) {
		super(context, attr);
		initView();
		// The placeholders are set after initView because setStartText and setEndText need
		// startView and endView to exist.
		setStartText("选择调休时间", false);
		setEndText("选择补班时间", false);
	}

	public SelectTwoDayView(Context context, FormItem item) {
		super(context, item);
		initView();
		setStartText("选择调休时间", false);
		setEndText("选择补班时间", false);
	}

	@Override
	public WorkFlowApplyItem getApplyItem() {
		// Joins the two times with a comma, so "a" and "b" give "a,b", and a null field becomes
		// the text "null". The input type is fixed at 15.
		String value = startTime + "," + endTime;
		WorkFlowApplyItem item = new WorkFlowApplyItem(this.item.getLabelCode(), value, 15);
		return item;
	}

	@Override
	public String getValidationError() {
		// Only startTime is tested, so endTime can still be null when validation passes.
		if (item.getIsEmpty() == false && startTime == null) {
			return "请选择" + item.getLabelName();
		}
		return null;
	}

	@Override
	public TextView getTitleView() {
		// The start text serves as the title view, since this row has no separate label.
		return startView;
	}

	private void initView() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(AppUtils.getColor2(context, R.color.white));
		

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// Width 0 with weight 1 on both halves gives them equal shares of the width the separator
		// leaves.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		params1.weight = 1;
		addView(ll, params1);
		
		startView = new TextView(context);
		startView.setGravity(Gravity.CENTER);
		startView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
		// Height 0 with weight 1 makes the text fill its column above the fixed-height underline.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params2.weight = 1;
		ll.addView(startView, params2);

		TextView tv = new TextView(context);
		tv.setBackgroundColor(AppUtils.getColor2(context, R.color.light_orange1));
		// A 2dp light-orange line sits under the start text; the end half gets a primary-color
		// line, so the two halves differ in color.
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 2)));
		ll.addView(tv);
		
		separatorView = new ImageView(context);
		separatorView.setImageResource(R.drawable.between_icon);
		separatorView.setBackgroundColor(AppUtils.getColor2(context, R.color.tab_bg_color));
		// The separator icon is padded by 20dp on each side and 10dp above and below.
		int pad = AppUtils.dpToPx(context, 10);
		separatorView.setPadding(pad * 2, pad, pad * 2, pad);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(separatorView, params);

		LinearLayout ll2 = new LinearLayout(context);
		ll2.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		params0.weight = 1;
		addView(ll2, params0);
		
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params3.weight = 1;
		
		endView = new TextView(context);
		endView.setGravity(Gravity.CENTER);
		endView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));

		ll2.addView(endView, params3);
		
		TextView tv2 = new TextView(context);
		tv2.setBackgroundColor(AppUtils.getColor2(context, R.color.colorPrimary));
		tv2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context, 2)));
		ll2.addView(tv2);

	}

	/**
	 * isSelected picks gray for a chosen value and the hint color for a prompt. This overwrites
	 * the gray color initView set, which is why the constructors' placeholders appear in the hint
	 * color.
	 */
	public void setStartText(String text, boolean isSelected) {
		startView.setText(text);
		if(isSelected)
			startView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
		else
			startView.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
	}

	public void setEndText(String text, boolean isSelected) {
		endView.setText(text);
		if(isSelected)
			endView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
		else
			endView.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
