/*
 * Shows a list of months. Each item is a nested RecyclerView that lays out one month's days with a
 * CalendarStartEndDayAdapter and a seven-column WrapContentGridManager1. The flag table, the
 * day-click listener and the start and end strings are handed to each inner adapter when its month
 * is bound. The setters therefore affect only months bound after they are called.
 */
package qz.cn.com.oa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Hashtable;

import qz.cn.com.oa.component.WrapContentGridManager1;
import qz.cn.com.oa.component.calendar.CalendarStartEndDayAdapter;
import listener.DateCallback;
import qz.cn.com.oa.model.SchemeFlag;

public class CalendarMonthAdapter extends RecyclerView.Adapter {

    String startDate;
    String endDate;
    private ArrayList<String> monthKeys = null;
    private Context context = null;
    private DateCallback dayClickListener = null;
    private Hashtable<String, SchemeFlag> schemeFlags;

    public CalendarMonthAdapter(Context context, ArrayList<String> months, Hashtable<String, SchemeFlag> flags) {
        this.context = context;
        this.monthKeys = months;
        schemeFlags = flags;
    }


    /**
     * Both strings go unchanged to setSpecialDates on each month's adapter; nothing here parses
     * them.
     */
    public void setDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        // The item view is a bare RecyclerView, which lets MonthViewHolder cast itemView directly.
        RecyclerView view = new RecyclerView(context);
        MonthViewHolder holder = new MonthViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MonthViewHolder holder = (MonthViewHolder) viewHolder;
        String key = monthKeys.get(position);
        // The key needs at least two dash-separated parts, and both must parse as integers. The
        // first part is read as the year and the second as the month; any other form throws here.
        String[] date = key.split("-");
        int year = Integer.parseInt(date[0]);
        int month = Integer.parseInt(date[1]);
        // A new inner adapter and layout manager are built on every bind, so a recycled holder
        // never keeps the previous month's adapter.
        CalendarStartEndDayAdapter adapter = new CalendarStartEndDayAdapter(context, year, month);
        adapter.setOnDayClickListener(dayClickListener);
        adapter.setSchemeFlags(schemeFlags);
        adapter.setSpecialDates(startDate, endDate);

        holder.recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WrapContentGridManager1 manager = new WrapContentGridManager1(key, context, 7);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return monthKeys.size();
    }

    public void setDayClickListener(DateCallback dayClickListener) {
        this.dayClickListener = dayClickListener;
    }


    class MonthViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public MonthViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView;
        }
    }
}
