/*
 * Lays out one month as a fixed grid of day cells. The constructor fixes the month length and the
 * count of leading blanks through CalendarHelper. getItem turns a cell position into a day number
 * or null, and getView builds or rebinds one TextView per cell. The selected day, the today colour
 * and the coloured dots come from state set by the constructor, setOnDayClickListener and
 * setSummaryMaps. A tap updates selectedDay and redraws the whole grid.
 */
package qz.cn.com.oa.component.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

import qz.cn.com.oa.R;

/**
 * One month for a 7-column GridView: 42 cells of 53dp, Sunday first, blanks before day 1 and
 * after the last day. Months are 1-based. A tapped day becomes the selected one (an orange
 * circle) and is reported to the listener; marked days get a dot in their map's colour.
 */
public class CalendarAdapter extends BaseAdapter {

    public interface OnDayClickListener {
        void onDaySelected(int year, int month, int day);
    }

    /**
     * The grid has six rows of seven; the longest case, 31 days after 6 blanks, fills only 37
     * cells.
     */
    private static final int CELL_COUNT = 42;

    private Context context;
    private int year;
    private int month;
    private int selectedDay;
    /**
     * This stays 0 unless the shown month is the current one, and 0 never equals a day number, so
     * then no cell gets the today colour.
     */
    private int todayDay = 0;
    private int daysInMonth;
    private int leadingBlanks;
    private float density;
    private OnDayClickListener onDayClickListener = null;
    /**
     * Keys are year_month_day with no zero padding, e.g. 2019_3_7.
     */
    private HashMap<String, String> blueDays;
    private HashMap<String, String> redDays;
    private HashMap<String, String> blackDays;

    public CalendarAdapter(Context context, int selYear, int selMonth, int selDay, int curYear, int curMonth, int curDay) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.year = selYear;
        this.month = selMonth;
        this.selectedDay = selDay;
        if (selYear == curYear && selMonth == curMonth) {
            todayDay = curDay;
        }
        CalendarHelper helper = new CalendarHelper();
        daysInMonth = helper.getDaysInMonth(selYear, selMonth);
        leadingBlanks = helper.getWeekdayOfFirstDay(selYear, selMonth);
    }

    /**
     * With notifyNow the listener is told about the selected day at once, as if it were tapped.
     */
    public void setOnDayClickListener(OnDayClickListener listener, boolean notifyNow) {
        this.onDayClickListener = listener;
        // A selectedDay of 0, or one past the month's end such as 31 in a 30-day month, sends no
        // call.
        if (notifyNow && listener != null && selectedDay >= 1 && selectedDay <= daysInMonth) {
            listener.onDaySelected(year, month, selectedDay);
        }
    }

    /**
     * Days to mark blue, red and black.
     */
    public void setSummaryMaps(HashMap<String, String> blue, HashMap<String, String> red, HashMap<String, String> black) {
        // The maps are kept as given, not copied, so later changes to them show on the next
        // redraw.
        this.blueDays = blue;
        this.redDays = red;
        this.blackDays = black;
        notifyDataSetChanged();
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    @Override
    public int getCount() {
        return CELL_COUNT;
    }

    /**
     * The day shown in the cell, or null for a blank.
     */
    @Override
    public Object getItem(int position) {
        // For example, with 3 leading blanks position 3 gives day 1, while position 2 gives 0,
        // which is a blank.
        int day = position - leadingBlanks + 1;
        return (day >= 1 && day <= daysInMonth) ? Integer.valueOf(day) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell may come from any other position, so every branch below sets the text,
        // background, dot and click handling again.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (53 * density + 0.5f)));
        }
        Integer item = (Integer) getItem(position);
        if (item == null) {
            cell.setText("");
            cell.setBackground(null);
            cell.setCompoundDrawables(null, null, null, null);
            cell.setOnClickListener(null);
            cell.setClickable(false);
            return cell;
        }
        final int day = item;
        cell.setText(String.valueOf(day));
        // The selected look wins over the today colour when both fall on the same day.
        if (day == selectedDay) {
            cell.setBackgroundResource(R.drawable.shape_circle_orange);
            cell.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            cell.setBackground(null);
            cell.setTextColor(context.getResources().getColor(day == todayDay ? R.color.light_orange1 : R.color.text_color_gray));
        }
        String key = year + "_" + month + "_" + day;
        int markColor = 0;
        // When a day is in more than one map, red wins over blue and blue wins over black.
        if (redDays != null && redDays.containsKey(key)) {
            markColor = context.getResources().getColor(R.color.light_red);
        } else if (blueDays != null && blueDays.containsKey(key)) {
            markColor = context.getResources().getColor(R.color.light_blue1);
        } else if (blackDays != null && blackDays.containsKey(key)) {
            markColor = Color.BLACK;
        }
        // 0 means no map held the day.
        if (markColor != 0) {
            int size = (int) (5 * density + 0.5f);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(markColor);
            dot.setSize(size, size);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set here:
            // a 5dp square below the text.
            dot.setBounds(0, 0, size, size);
            cell.setCompoundDrawables(null, null, null, dot);
        } else {
            cell.setCompoundDrawables(null, null, null, null);
        }
        // Each bind sets a new listener that holds this cell's day. A tap stores the day, asks for
        // a redraw of all cells so the previous selection loses its circle, then reports the day.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDay = day;
                notifyDataSetChanged();
                if (onDayClickListener != null) {
                    onDayClickListener.onDaySelected(year, month, day);
                }
            }
        });
        return cell;
    }
}
