/*
 * Builds one month of a calendar grid for a RecyclerView and colours each day by comparing it with
 * today, a rest date, a make-up workday date and per-date schedule flags. The constructor works
 * out the month length and the number of blank cells before day 1, then fills the day list once.
 * onBindViewHolder reads that list, the optional dates from setSpecialDates and the map from
 * setSchemeFlags. Tapping a day cell reports year, month and day to the listener given to
 * setOnDayClickListener. setSchemeFlags must be called before any day after today is bound.
 */
package qz.cn.com.oa.component.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import qz.cn.com.oa.R;
import listener.DateCallback;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.model.DayModel;
import qz.cn.com.oa.model.SchemeFlag;

public class CalendarStartEndDayAdapter extends RecyclerView.Adapter {

    /**
     * One entry per grid cell; a null entry marks a blank cell before day 1.
     */
    private ArrayList<DayModel> days = new ArrayList<>();
    private CalendarHelper calendarMath = null;
    private DateFormatter dateFormatter = null;
    private Context context;
    /**
     * Holds the isLeapYear result, which getDaysOfMonth then uses to size the month.
     */
    private boolean firstWeekday = false;
    private int daysInMonth = 0;
    private int leadingBlanks = 0;

    private Hashtable<String, SchemeFlag> schemeFlags;//标注数据

    String restDate = null;//日期记录
    String makeupDate = null;//补班日期

    String today = null;
    private int year;
    private int month;

    public CalendarStartEndDayAdapter(Context context, int year1, int month1) {
        this.context = context;
        this.year = year1;
        this.month = month1;
        // Keeps only the first ten characters so it can be compared as a string with
        // AppUtils.buildDateString output. The ordering holds only if both strings share the same
        // fixed-width layout.
        today = DateUtils.formatCalendar(Calendar.getInstance()).substring(0, 10);
        calendarMath = new CalendarHelper();
        dateFormatter = new DateFormatter();
        firstWeekday = calendarMath.isLeapYear(year1);
        daysInMonth = calendarMath.getDaysOfMonth(firstWeekday, month1);
        leadingBlanks = calendarMath.getWeekdayOfFirstDay(year1, month1);
        buildDays();
    }

    public void setSpecialDates(String restDate, String makeupDate) {
        this.restDate = restDate;
        this.makeupDate = makeupDate;
    }

    /**
     * For example, with 3 leading blanks and 30 days the list gets 33 items: indexes 0 to 2 are
     * null, index 3 is day 1 and index 32 is day 30.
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflateChild(parent, R.layout.layout_simple_calendar_item);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        // Holders are recycled, so the background and bottom label are reset before each bind.
        viewHolder.tv.setBackgroundColor(AppUtils.getColor2(context, R.color.transparent));
        viewHolder.tv_bottom.setText("");
        DayModel model = days.get(position);
        // Blank cells keep day 0, so their date string is still built and goes through the same
        // comparisons below.
        int day1 = 0;
        String lunar = "";
        if (model != null) {
            day1 = model.getDay();
            lunar = model.getLunar();
            holder.itemView.setTag(model.getDay());
            viewHolder.tv.setText(day1 + "");
            viewHolder.tv1.setText(lunar);
        } else {
            viewHolder.tv.setText("");
            viewHolder.tv1.setText("");
        }

        String currentDay = AppUtils.buildDateString(year, month, day1);
        // Any date up to and including today gets state 2, no circle and no label.
        if (currentDay.compareTo(today) <= 0) {
            setDayState(viewHolder, 2);
            viewHolder.llayout_day.setBackgroundResource(0);
            viewHolder.tv_bottom.setText("");
        } else if (restDate == null) {
            SchemeFlag schemeFlag = schemeFlags.get(currentDay);

            // A flag with any of am, pm or ws false marks the day as taken (state 2). A missing
            // flag or all three true gives grey (state 1).
            if (schemeFlag != null && (!schemeFlag.isAm() || !schemeFlag.isPm() || !schemeFlag.isWs())) {
                setDayState(viewHolder, 2);
                viewHolder.tv_bottom.setText("");
                viewHolder.llayout_day.setBackgroundResource(0);
            } else {
                setDayState(viewHolder, 1);
                viewHolder.llayout_day.setBackgroundResource(0);
                viewHolder.tv_bottom.setText("");
            }
        } else {
            // The rest date is checked before the make-up date, so if both equal the same day, the
            // rest label wins.
            if (restDate != null && restDate.compareTo(currentDay) == 0) {
                setDayState(viewHolder, 3);
                viewHolder.tv_bottom.setText("调休时间");
                viewHolder.tv_bottom.setTextColor(AppUtils.getColor2(context, R.color.light_orange1));
                viewHolder.llayout_day.setBackgroundResource(R.drawable.shape_circle_orange);
            } else if (makeupDate != null && makeupDate.compareTo(currentDay) == 0) {
                setDayState(viewHolder, 3);
                viewHolder.tv_bottom.setText("补班时间");
                viewHolder.tv_bottom.setTextColor(AppUtils.getColor2(context, R.color.colorPrimary));
                viewHolder.llayout_day.setBackgroundResource(R.drawable.shape_circle_blue);
            } else {
                SchemeFlag schemeFlag = schemeFlags.get(currentDay);
                boolean isRest = true;
                if (schemeFlag != null && (!schemeFlag.isAm() || !schemeFlag.isPm() || !schemeFlag.isWs())) {
                    isRest = false;
                }
                if (isRest) {
                    setDayState(viewHolder, 1);
                    viewHolder.tv_bottom.setText("");
                    viewHolder.llayout_day.setBackgroundResource(0);
                } else {
                    setDayState(viewHolder, 2);
                    viewHolder.llayout_day.setBackgroundResource(0);
                    viewHolder.tv_bottom.setText("");
                }
            }
        }
        // Only real day cells get the listener, so the tag cast in onClick only runs on views
        // tagged with a day number.
        holder.itemView.setOnClickListener(model != null ? itemClickListener : null);
    }

    /**
     * 1 is grey, 2 is bright white and 3 is white on a coloured circle; any other value leaves the
     * colours unchanged.
     */
    public void setDayState(Holder holder, int dayType) {
        switch (dayType) {
            case 1:
                holder.tv.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
                holder.tv1.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
                break;
            case 2://一般日期
                holder.tv.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
                holder.tv1.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
                break;
            case 3://选中
                holder.tv.setTextColor(AppUtils.getColor2(context, R.color.white));
                holder.tv1.setTextColor(AppUtils.getColor2(context, R.color.white));
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public void setSchemeFlags(Hashtable<String, SchemeFlag> schemeFlags) {
        this.schemeFlags = schemeFlags;
    }

    private DateCallback dayClickListener = null;
    /**
     * Reads the day number stored as the view tag during binding and forwards it with this
     * adapter's year and month.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int day = (int) v.getTag();
            if (dayClickListener != null) {
                dayClickListener.onDateSet(year, month, day);
            }
        }
    };

    /**
     * Fields are filled by ButterKnife when the holder is built.
     */
    class Holder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_day)
        TextView tv;
        @Bind(R.id.tv_day1)
        TextView tv1;
        @Bind(R.id.tv_bottom)
        TextView tv_bottom;
        @Bind(R.id.llayout_day)
        LinearLayout llayout_day;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Without a listener, taps on day cells do nothing.
     */
    public void setOnDayClickListener(DateCallback dateCallback) {
        this.dayClickListener = dateCallback;
    }
}
