/*
 * Shows one month as a 7-column grid of day cells, each with the day number and a lunar date line.
 * The constructor works out the day count and the number of blank cells before day 1, then
 * buildDays fills dayModels once. Blanks are stored as null and days as DayModel entries.
 * onBindViewHolder styles each cell by its position and, once setSelectRange has given a non-zero
 * startYear, marks start, end and in-between days. Clicking a real day reports the adapter's year
 * and month with that day to the DateCallback.
 */
package qz.cn.com.oa.component.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import listener.DateCallback;
import qz.cn.com.oa.model.DayModel;
import qz.cn.com.oa.util.AppUtils;

/**
 * 简单的日历界面；用来显示单月的日历<br>
 */
public class SimpleCalendarAdapter extends RecyclerView.Adapter<SimpleCalendarAdapter.Holder> {
    private ArrayList<DayModel> dayModels = new ArrayList<>();
    private Context context = null;
    private int year = 0;
    private int month = 0;
    private CalendarHelper calendarUtil = null;
    private DateFormatter lunarHelper = null;
    /**
     * Holds the isLeapYear result for year; it is used only to pick the month length.
     */
    private boolean startWeekday = false;
    private int dayCount = 0;
    private int leadingBlanks = 0;
    /**
     * Range bounds; startYear 0 means no range and skips all range styling in onBindViewHolder.
     */
    int startYear = 0;
    int startMonth = 0;
    int startDay = 0 ;
    int endYear =0;
    int endMonth = 0;
    int endDay = 0;
    private DateCallback selectListener = null;

    /**
     * @param year  公历年
     * @param month 公历月
     */
    public SimpleCalendarAdapter(Context context, int year, int month) {
        this.context = context;
        this.year = year;
        this.month = month;
        calendarUtil = new CalendarHelper();
        lunarHelper = new DateFormatter();

        //计算该月日历
        //---------------------------------------------------------------------------------------
        startWeekday = calendarUtil.isLeapYear(year);
        //计算该月有多少天
        dayCount = calendarUtil.getDaysOfMonth(startWeekday, month);
        //计算该月第一天前有多少空缺
        leadingBlanks = calendarUtil.getWeekdayOfFirstDay(year, month);
        //组装数据列表
        //---------------------------------------------------------------------------------------
        buildDays();
    }

    public void setSelectRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }
    /**
     * Example: 3 leading blanks and 30 days give 33 cells; indexes 0 to 2 are null, index 3 is day
     * 1 and index 32 is day 30. The nulls are the blank markers checked in onBindViewHolder.
     */
    private void buildDays() {
        int total = dayCount + leadingBlanks;
        for (int i = 0; i < total; i++) {
            //空缺
            if (i < leadingBlanks) {
                dayModels.add(null);
            } else {
                //实际日期数据
                int day = i - leadingBlanks + 1;
                //获得农历
                String lunar = lunarHelper.getLunarDate(year, month, day, false);
                //保存
                DayModel m = new DayModel(day, lunar);
                dayModels.add(m);
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int i) {
        View child = AppUtils.inflateChild(parent, R.layout.layout_simple_calendar_item_1);
        Holder holder = new Holder(child);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        // Background and bottom label are reset first because holders are recycled and may still
        // carry start or end styling from another cell.
        holder.tv.setBackgroundColor(AppUtils.getColor2(context,R.color.transparent));
        holder.tv_bottom.setText("");
        DayModel m = dayModels.get(i);
        String day = "";
        int realDay = 0;
        if (m != null) {
            realDay = m.getDay();
            day = realDay + "\n" + m.getLunar();
            // The tag is the day number, read back by itemClickListener; blank cells get no click
            // listener, so their tag is never cast.
            holder.itemView.setTag(m.getDay());
        }
        holder.tv.setText(day);

        // Columns 0 and 6 of each row get this colour: i % 7 == 0 catches column 0 and (i - 6) % 7
        // == 0 catches column 6, e.g. i = 13 gives 7 % 7 == 0.
        if (i % 7 == 0 || (i - 6) % 7 == 0) {
            //周六周日
            holder.tv.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
        } else {
            holder.tv.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
        }
        // ret0 compares this cell with the start and ret1 with the end; 0 is treated as the same
        // day, and ret0 > 0 with ret1 < 0 as lying between them.
        if (m != null && startYear != 0) {
            int ret0 = AppUtils.compareYearMonthDay(year, month, realDay, startYear, startMonth, startDay);
            int ret1 = AppUtils.compareYearMonthDay(year, month, realDay, endYear, endMonth, endDay);
            if (ret0 == 0){
                holder.tv.setTextColor(AppUtils.getColor2(context,R.color.white));
                holder.tv_bottom.setText("开始");
                // A start equal to the end gets a full circle and a combined label. With no end
                // set, or when the start is the month's last cell, nothing follows to join to, so
                // it is also a full circle; otherwise the shape joins to the right.
                if(AppUtils.compareYearMonthDay(startYear,startMonth,startDay,endYear,endMonth,endDay) ==0){
                    holder.tv.setBackgroundResource(R.drawable.shape_circle_orange_50dp);
                    holder.tv_bottom.setText("开始-结束");
                }else if(endYear== 0 ||  i== dayModels.size() -1){
                    holder.tv.setBackgroundResource(R.drawable.shape_circle_orange_50dp);
                }else{
                    holder.tv.setBackgroundResource(R.drawable.shape_circle_orange_whith_rect_left_50dp);
                }
            }else if(ret1 == 0){
                holder.tv.setTextColor(AppUtils.getColor2(context,R.color.white));
                holder.tv_bottom.setText("结束");
                if(AppUtils.compareYearMonthDay(startDay,startMonth,startDay,endYear,endMonth,endDay) ==0){
                    holder.tv.setBackgroundResource(R.drawable.shape_circle_orange_50dp);
                    holder.tv_bottom.setText("开始--结束");
                }else if( realDay == 1){
                    holder.tv.setBackgroundResource(R.drawable.shape_circle_orange_50dp);
                }else{
                    holder.tv.setBackgroundResource(R.drawable.shape_circle_orange_whith_rect_right_50dp);
                }
            }else if( ret0 > 0 && ret1 <0){
                // In-between days get capped light shapes on the month's first day and last cell,
                // so the band closes at month edges; other days get a plain light fill.
                if(realDay == 1){
                    holder.tv.setBackgroundResource(R.drawable.shape_circle_orange_whith_rect_light_left_50dp);
                }else if(i== dayModels.size() -1){
                    holder.tv.setBackgroundResource(R.drawable.shape_circle_orange_whith_rect_light_right_50dp);
                }else{
                    holder.tv.setBackgroundColor(AppUtils.getColor2(context, R.color.light_orange3));
                }
            }else{
                holder.tv.setBackgroundColor(AppUtils.getColor2(context, R.color.transparent));
            }

        }
        // Cleared on blank cells so a recycled holder that once showed a day does not stay
        // clickable.
        holder.itemView.setOnClickListener(m != null ? itemClickListener : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        int ret = 0;
        ret = dayModels.size();
        return ret;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The month is passed exactly as given to the constructor, with no conversion.
            int day = (int) v.getTag();
            if (selectListener != null) {
                selectListener.onDateSet(year, month, day);
            }
        }
    };

    public void setSelectListener(DateCallback selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Both fields are filled by ButterKnife.bind from layout_simple_calendar_item_1.
     */
    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_day) TextView tv;
        @Bind(R.id.tv_bottom) TextView tv_bottom;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
