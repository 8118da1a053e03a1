/*
 * Shows months as stacked rows, each a title above a nested grid of that month's days. The months
 * list holds "year-month" strings. onBindViewHolder parses one entry, writes the title, and gives
 * the row's inner RecyclerView a fresh SimpleCalendarAdapter that carries this adapter's selection
 * range and date listener. Every row shares the range and the listener, but they are copied into
 * the day adapter only at bind time. So setSelectRange and setSelectListener reach rows already on
 * screen only when those rows are bound again.
 */
package qz.cn.com.oa.component.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.WrapContentGridManager1;
import listener.DateCallback;
import qz.cn.com.oa.util.AppUtils;

/**
 * 月日历
 */
public class MonthCalendarAdapter extends RecyclerView.Adapter<MonthCalendarAdapter.MonthViewHolder> {
    /**
     * Each entry must be "year-month" with both parts parseable as integers; the list is kept as
     * passed in and its size is the row count.
     */
    private ArrayList<String> months = null;
    private Context context = null;
    /**
     * Range bounds handed to each month's day adapter unchanged; a startYear of 0 is what
     * SimpleCalendarAdapter treats as no range set.
     */
    int startYear = 0;
    int startMonth = 0;
    int startDay = 0 ;
    int endYear =0;
    int endMonth = 0;
    int endDay = 0;
    private DateCallback selectListener = null;

    public MonthCalendarAdapter(Context context, ArrayList<String> months) {
        this.context = context;
        this.months = months;
    }

    public void setSelectRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }
    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built in code: MonthViewHolder finds the title as child 0 and the day grid as
        // child 1, so this add order must be kept.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        textView.setTextColor(AppUtils.getColor2(context, R.color.light_orange1));
        int valueY = AppUtils.dpToPx(context, 5f);
        int valueX = ViewUtils.getDimensionPixels(context, R.dimen.padding_left_right_primary);
        textView.setPadding(valueX, valueY, valueX, valueY);
        textView.setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(context);
        linearLayout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //-----------------------------------------------------------------------------
        MonthViewHolder holder = new MonthViewHolder(linearLayout);
        return holder;
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        // An entry without "-" leaves parts with one element and parts[1] throws; a non-numeric
        // part throws NumberFormatException.
        String month = months.get(position);
        String[] parts = month.split("-");
        int year = Integer.parseInt(parts[0]);
        int monthOfYear = Integer.parseInt(parts[1]);
        holder.title.setText(year + "年" + monthOfYear + "月");
        // A new day adapter and layout manager are made on every bind, so a recycled row never
        // keeps another month's days or an older range.
        SimpleCalendarAdapter adapter = new SimpleCalendarAdapter(context, year, monthOfYear);
        adapter.setSelectListener(this.selectListener);
        adapter.setSelectRange(startYear,startMonth,startDay,endYear,endMonth,endDay);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(params);
        // The 7 matches the i % 7 weekend check in SimpleCalendarAdapter, so each grid row starts
        // at column 0.
        WrapContentGridManager1 manager = new WrapContentGridManager1(month, context, 7);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setHasFixedSize(true);
        //-------------------------------------------------------------------------------
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    public void setSelectListener(DateCallback selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Fields are looked up by child index, tied to the layout built in onCreateViewHolder.
     */
    class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;

        public MonthViewHolder(View itemView) {
            super(itemView);
            ViewGroup parent = (ViewGroup) itemView;
            title = (TextView) parent.getChildAt(0);
            recyclerView = (RecyclerView) parent.getChildAt(1);
        }
    }
}
