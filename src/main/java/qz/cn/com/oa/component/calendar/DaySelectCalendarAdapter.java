/*
 * Shows one month as a seven-column day grid with lunar text, highlights marked dates and the
 * selected schedule's date, and lets the user pick a day. The constructor computes the month
 * length and the leading blank cells and builds the cell list once. Binding looks up each day by a
 * "year_month_day" key in the marked-date map and the selected schedule. The click listener passes
 * a day on only when it lies after today, and shows a toast otherwise.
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
import java.util.Calendar;
import java.util.Hashtable;

import qz.cn.com.oa.R;
import listener.DateCallback;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.model.DayAndSchedule;
import qz.cn.com.oa.model.DayModel;

public class DaySelectCalendarAdapter extends RecyclerView.Adapter {

    private ArrayList<DayModel> days = new ArrayList<>();
    private CalendarHelper calendarMath = null;
    private DateFormatter dateFormatter = null;
    private Context context;
    private boolean firstWeekday = false;
    private int daysInMonth = 0;
    private int leadingBlanks = 0;
    private int mode = 0;
    private DayAndSchedule selectedSchedule = null;

    /**
     * Keys are "year_month_day" with no zero padding; only a true value colours a day orange.
     */
    private Hashtable<String, Boolean> markedDates = null;//标注数据

    private String today = null;
    private int year;
    private int month;

    public DaySelectCalendarAdapter(Context context, int year1, int month1, int dayMode) {
        this.context = context;
        this.year = year1;
        this.month = month1;
        this.mode = dayMode;
        Calendar c = Calendar.getInstance();
        today = c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DATE);
        calendarMath = new CalendarHelper();
        dateFormatter = new DateFormatter();
        firstWeekday = calendarMath.isLeapYear(year1);
        daysInMonth = calendarMath.getDaysOfMonth(firstWeekday, month1);
        leadingBlanks = calendarMath.getWeekdayOfFirstDay(year1, month1);
        buildDays();
    }

    /**
     * Leading cells are null blanks, then days 1 through daysInMonth follow in order.
     */
    private void buildDays() {
        int totalDays = daysInMonth + leadingBlanks;
        for (int i = 0; i < totalDays; i++) {
            if (i < leadingBlanks) {
                days.add(null);
            } else {
                int day = (i - leadingBlanks) + 1;
                String dateByDay = dateFormatter.getLunarDate(year, month, day, false);
                DayModel model = new DayModel(day, dateByDay);
                days.add(model);
            }
        }
    }

    public void setMarkedDates(Hashtable<String, Boolean> markedDates) {
        this.markedDates = markedDates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflateChild(parent, R.layout.layout_simple_calendar_item);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        viewHolder.tv.setBackgroundColor(AppUtils.getColor2(context, R.color.transparent));
        viewHolder.tv_bottom.setText("");
        DayModel model = days.get(position);
        String text = "";
        if (model != null) {
            int day1 = model.getDay();
            // The day number and its lunar text share one view, split across two lines.
            text = day1 + "\n" + model.getLunar();
            holder.itemView.setTag(model.getDay());
            // For example, 5 March 2016 becomes "2016_3_5", the same form the marked dates and the
            // selected schedule date must use.
            String dateByDay = year + "_" + month + "_" + day1;
            // The null check comes first because unboxing a missing Boolean would throw.
            if (markedDates != null && markedDates.get(dateByDay) != null && markedDates.get(dateByDay)) {
                viewHolder.tv.setTextColor(AppUtils.getColor2(context, R.color.light_orange1));
            } else if (position % 7 == 0 || (position - 6) % 7 == 0) {
                viewHolder.tv.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
            } else {
                viewHolder.tv.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
            }
            // The selected date overrides the colour chosen above with white text on an orange
            // circle.
            if (selectedSchedule != null && selectedSchedule.getDate() != null && dateByDay.equals(selectedSchedule.getDate())) {
                viewHolder.tv.setBackgroundResource(R.drawable.shape_circle_orange);
                viewHolder.tv.setTextColor(AppUtils.getColor2(context, R.color.white));
            } else {
                viewHolder.tv.setBackgroundResource(0);
            }
        } else {
            viewHolder.tv.setBackgroundResource(0);
        }
        // Blank cells get no listener, so the tag cast in onClick never meets a missing tag.
        holder.itemView.setOnClickListener(model != null ? itemClickListener : null);
        viewHolder.tv.setText(text);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public void setSelectedSchedule(DayAndSchedule selectedSchedule) {
        this.selectedSchedule = selectedSchedule;
    }

    private DateCallback dayPickListener = null;
    /**
     * Keeps the current time of day and changes only the date. Today then compares equal to now
     * and is rejected, while tomorrow is later and is accepted. Calendar months are zero-based,
     * hence month - 1.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int day = (int) v.getTag();
            if (dayPickListener != null) {
                Calendar c = Calendar.getInstance();
                long currentTime = c.getTimeInMillis();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month - 1);
                c.set(Calendar.DAY_OF_MONTH, day);
                if (c.getTimeInMillis() > currentTime) {
                    dayPickListener.onDateSet(year, month, day);
                } else {
                    AppUtils.showToast(context, "只能从明天开始选哦");
                }
            }
        }
    };

    /**
     * The text views are filled by ButterKnife when the holder is built.
     */
    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_day)
        TextView tv;
        @Bind(R.id.tv_bottom)
        TextView tv_bottom;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnDayPickListener(DateCallback dayPickListener) {
        this.dayPickListener = dayPickListener;
    }
}
