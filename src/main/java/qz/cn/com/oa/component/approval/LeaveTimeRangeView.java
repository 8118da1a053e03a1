/*
 * Renders a two-row form field for a leave time range: the upper row shows a fixed title, a hint
 * and the selected range with a right arrow, and the lower row shows the duration text. The view
 * holds no picker of its own. Callers push the chosen start and end times, their sign strings and
 * an AskForLeaveTime through setTimeRange, and update the visible texts through setRangeHint,
 * setRangeValue and setCenter. getApplyItem and getValidationError read only the stored fields, so
 * what is submitted is whatever setTimeRange last stored, whatever the displayed text says.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.AskForLeaveTime;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.model.WorkFlowRange;
import qz.cn.com.oa.util.AppUtils;

/***
 * 请假时间
 *
 */
public class LeaveTimeRangeView extends BaseView {

    /**
     * The start and end values and their sign strings are written only by setTimeRange and stay
     * null until it is called; getApplyItem sends all four as a WorkFlowRange.
     */
    private String startTime = null;
    private String startSign = null;

    private String endTime = null;
    private String endSign = null;

    private TextView titleView;
    private TextView rangeHintView;
    private TextView rangeValueView;
    private TextView durationView;//时长
    /**
     * Kept only so callers can read it back through getTimePeriod; it is not part of the submitted
     * item.
     */
    private AskForLeaveTime timePeriod=null;

    public LeaveTimeRangeView(Context context, FormItem item) {
        super(context, item);
        initView();
    }

    @Override
    public WorkFlowApplyItem getApplyItem() {
        // The item's own value is null, so the submitted data is carried entirely by the range set
        // on the next line.
        WorkFlowApplyItem applyItem = new WorkFlowApplyItem(this.item.getLabelCode(), null, item.getInputType());
        applyItem.setRange(new WorkFlowRange(this.startTime,this.endTime,this.startSign,this.endSign));
        return applyItem;
    }

    @Override
    public String getValidationError() {
        // Only required fields are checked, and only startTime is tested, so any earlier
        // setTimeRange call with a non-null start lets the field pass.
        if (!item.getIsEmpty()){
            if (startTime==null)return "请选择时间排班范围";
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Runs once from the constructor and creates every text view that the setters below write to,
     * so no setter may be called before construction finishes.
     */
    private void initView() {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundColor(AppUtils.getColor2(context,R.color.white));
        setDividerDrawable(AppUtils.getDrawable2(context, R.drawable.shape_divider));
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);//SHOW_DIVIDER_MIDDLE 显示中间的分割线
        //起始日期行
        LinearLayout timeLayout = new LinearLayout(context);
        timeLayout.setOrientation(HORIZONTAL);
        timeLayout.setGravity(Gravity.CENTER_VERTICAL);
        timeLayout.setBackgroundColor(AppUtils.getColor2(context,R.color.white));

        titleView = new TextView(context);
        titleView.setText("起止时间");
        int paddingDimen = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
        titleView.setPadding(paddingDimen, 0, 0, 0);
        LayoutParams leftParams = new LayoutParams(ViewUtils.getDimensionPixels(context, R.dimen.approval_title_view_width),LayoutParams.WRAP_CONTENT);
        timeLayout.addView(titleView, leftParams);

        rangeHintView = new TextView(context);
        rangeHintView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        rangeHintView.setPadding(0,0,paddingDimen,0);
        timeLayout.addView(rangeHintView);
        // Must come after rangeHintView is created, since setRangeHint writes straight to it.
        setRangeHint("请输入起止时间",false);

        rangeValueView = new TextView(context);
        rangeValueView.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the value text take all the width left in the row after
        // the fixed-width title and the hint.
        LayoutParams rightParams = new LayoutParams(0,LayoutParams.WRAP_CONTENT);
        rightParams.weight = 1;
        rangeValueView.setCompoundDrawablePadding(paddingDimen);
        timeLayout.addView(rangeValueView, rightParams);
        timeLayout.setPadding(0,0,paddingDimen,0);

        addView(timeLayout,new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.getDimensionPixels(context,R.dimen.item_layout_height_1)));

        //时长行
        LinearLayout durationLayout = new LinearLayout(context);
        durationLayout.setOrientation(HORIZONTAL);
        durationLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView durationTitle = new TextView(context);
        durationTitle.setText("时长");
        durationTitle.setPadding(paddingDimen,0,0,0);
        durationLayout.addView(durationTitle,new LayoutParams(ViewUtils.getDimensionPixels(context, R.dimen.approval_title_view_width),LayoutParams.WRAP_CONTENT));

        durationView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        durationLayout.addView(durationView,params);
        addView(durationLayout,new LayoutParams(LayoutParams.MATCH_PARENT,ViewUtils.getDimensionPixels(context,R.dimen.item_layout_height_1)));
        // Sets the initial empty value in the non-gray style, which also attaches the right arrow;
        // it must follow the creation of rangeValueView.
        setRangeValue("",false);

    }

    /**
     * Overwrites all five fields at once and leaves the displayed texts unchanged; callers update
     * those separately.
     */
    public void setTimeRange(String start,String startSign,String end,String endSign,AskForLeaveTime time){
        startTime = start;
        endTime = end;
        this.startSign = startSign;
        this.endSign= endSign;
        timePeriod=time;
    }

    public void setRangeHint(String hint,boolean gray){
        rangeHintView.setText(hint);
        if (gray){
            rangeHintView.setTextColor(AppUtils.getColor2(context,R.color.text_color_gray));
        }else {
            rangeHintView.setTextColor(AppUtils.getColor2(context,R.color.bright_white));
        }
    }

    /**
     * Writes into the duration row, not the range row.
     */
    public void setCenter(String hint) {
        durationView.setText(hint);
    }

    /**
     * When gray is true, the text uses the gray color and gets a black_line drawable on the left.
     * Otherwise it uses bright_white, and -1 is passed for the left slot. The right arrow is set
     * in both cases.
     */
    public void setRangeValue(String hint,boolean gray) {
        rangeValueView.setText(hint);
        if (gray){
            rangeValueView.setTextColor(AppUtils.getColor2(context,R.color.text_color_gray));
            AppUtils.setCompoundDrawablesRes(rangeValueView, R.drawable.black_line, R.drawable.arrow_right);
        }else {
            rangeValueView.setTextColor(AppUtils.getColor2(context,R.color.bright_white));
            AppUtils.setCompoundDrawablesRes(rangeValueView, -1, R.drawable.arrow_right);
        }
     }


    public String getStartSign() {
        return startSign;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndSign() {
        return endSign;
    }

    public String getEndTime() {
        return endTime;
    }

    public AskForLeaveTime getTimePeriod() {
        return timePeriod;
    }
}
