/*
 * Shows an attendance field in two rows. The first row holds the label and a summary of the chosen
 * days and shifts; the row below shows the total shift count. setData replaces the day list and
 * refreshes both rows. getApplyItem leaves the item's plain value empty and sends the days as a
 * list of dates with comma-joined shift codes, carried in an AttendanceAnyTime object.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.AttendanceAnyTime;
import qz.cn.com.oa.model.AttendanceItem;
import qz.cn.com.oa.model.DayAndSchedule;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;

public class AttendanceView extends BaseView {

    private TextView titleView = null;
    private TextView contentView = null;
    private TextView countView = null;

    /**
     * Each entry is one day with its list of shift codes. getData hands out this live list, so
     * edits made through it appear only after updateContent runs.
     */
    private ArrayList<DayAndSchedule> mData = new ArrayList<DayAndSchedule>();

    public AttendanceView(Context context, FormItem formItem) {
        super(context, formItem);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        titleContainer.setOrientation(HORIZONTAL);
        titleContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.TOP);
        // Unlike the other rows, this dereferences item without a null check, so a FormItem is
        // required.
        titleView.setText(item.getLabelName());
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleContainer.addView(titleView, params2);
        int pd = AppUtils.dpToPx(context, 6);
        titleView.setPadding(pd * 2, pd, pd, pd);

        contentView = new TextView(context);
        contentView.setPadding(pd * 2, pd, pd, pd);
        AppUtils.setCompoundDrawablesRes(contentView, -1, R.drawable.arrow_right);
        LayoutParams tvParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        tvParams.weight = 1;
        titleContainer.addView(contentView, tvParams);

        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        countView = new TextView(context);
        LayoutParams l = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        l.topMargin = AppUtils.dpToPx(context, 5);
        countView.setPadding(pd * 2, pd, pd, pd);
        countView.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        countView.setLayoutParams(l);
        addView(countView);
        // Both run once so that, before any data is set, the view shows the prompt and a count
        // label without a number.
        updateCount();
        updateContent();
    }

    /**
     * Toggles the arrow icon on the summary and the 5dp gap above the count row. Fresh
     * LayoutParams are set in the read-only branch, so the margin is actually removed.
     */
    public void setEditable(boolean editable) {
        if (editable) {
            AppUtils.setCompoundDrawablesRes(contentView, -1, R.drawable.arrow_right);
            LayoutParams l = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            l.topMargin = AppUtils.dpToPx(context, 5);
            countView.setLayoutParams(l);
        } else {
            AppUtils.setCompoundDrawablesRes(contentView, -1, -1);
            countView.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Counts shift codes across all days: days holding [AM, PM] and [WS] give 3. With no codes,
     * the label is shown without a number.
     */
    private void updateCount() {
        int count = 0;
        for (DayAndSchedule day : mData) {
            count += day.getAttendance().size();
        }
        countView.setText("班次     " + ((count > 0) ? count + "" : ""));
    }

    /**
     * Builds one line per day: the date, then a label for each of AM, PM and WS that is present,
     * in that fixed order, each followed by a separator. Other codes are skipped, and no newline
     * follows the last day. With no days, a prompt in the placeholder colour is shown instead.
     */
    public void updateContent() {
        if (mData.size() == 0) {
            contentView.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
            contentView.setText("请输入" + item.getLabelName());
        } else {
            contentView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mData.size(); i++) {
                // Inside this loop, item is the day entry and hides the FormItem field of the same
                // name.
                DayAndSchedule item = mData.get(i);
                sb.append(AppUtils.formatDateUnderscore(item.getDate()) + "    ");
                ArrayList<String> attendance = item.getAttendance();
                if (attendance.contains("AM")) {
                    sb.append("上午班").append("、");
                }
                if (attendance.contains("PM")) {
                    sb.append("下午班").append("、");
                }

                if (attendance.contains("WS")) {
                    sb.append("晚班").append("、");
                }
                if (i != mData.size() - 1) {
                    sb.append("\n");
                }
            }
            contentView.setText(sb.toString());
        }
    }

    /**
     * mData is cleared before the copy, so the argument must not be the list returned by getData,
     * or nothing would be copied.
     */
    public void setData(ArrayList<DayAndSchedule> data) {
        mData.clear();
        mData.addAll(data);
        updateCount();
        updateContent();
    }

    @Override
    public WorkFlowApplyItem getApplyItem() {
        // The plain value stays empty; the days travel in the AnyTime object set below.
        WorkFlowApplyItem applyItem = new WorkFlowApplyItem(item.getLabelCode(), "",
                item.getInputType());
        ArrayList<AttendanceItem> list = new ArrayList<AttendanceItem>();
        for (DayAndSchedule item : mData) {
            ArrayList<String> attendance = item.getAttendance();

            // shift codes of the day, comma separated
            StringBuffer sb = new StringBuffer();
            // Joins the codes in their stored order with no trailing comma, so [AM, WS] gives
            // "AM,WS". The display, by contrast, uses a fixed order.
            for (int i = 0; i < attendance.size(); i++) {
                sb.append(attendance.get(i));
                if (i != attendance.size() - 1) {
                    sb.append(",");
                }
            }
            AttendanceItem dayItem = new AttendanceItem(
                    AppUtils.formatDateUnderscore(item.getDate()), sb.toString());
            list.add(dayItem);
        }
        // The first argument is the number of days, the same as the list size.
        AttendanceAnyTime anyTime = new AttendanceAnyTime(list.size(), list);
        applyItem.setAnyTime(anyTime);
        return applyItem;
    }

    @Override
    public String getValidationError() {
        if (!item.getIsEmpty()) {
            // A required field fails only when no day exists; a day with no shift codes still
            // counts.
            if (mData.size() == 0) {
                return "请添加" + item.getLabelName();
            }
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    public ArrayList<DayAndSchedule> getData() {
        return mData;
    }

}
