/*
 * Shows months as rows, each a bare RecyclerView holding one month of selectable days. On bind,
 * the "year-month" entry is parsed and a new DaySelectCalendarAdapter gets the year, month, row
 * position, the marked-date table, the schedule and the pick listener. Those last three are read
 * at bind time, so their setters only affect rows bound after they are called.
 */
package qz.cn.com.oa.component.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Hashtable;

import qz.cn.com.oa.component.WrapContentGridManager1;
import listener.DateCallback;
import qz.cn.com.oa.model.DayAndSchedule;

/**
 * 月日历
 */
public class MonthListAdapter extends RecyclerView.Adapter<MonthListAdapter.DayListViewHolder> {
    /**
     * "year-month" strings; parts[1] is read, so an entry without "-" throws on bind.
     */
    private ArrayList<String> months = null;
    private Context context = null;
    private DateCallback selectListener = null;
    private Hashtable<String, Boolean> errorTable = null;
    private DayAndSchedule schedule = null;

    public MonthListAdapter(Context context, ArrayList<String> months) {
        this.context = context;
        this.months = months;
    }

    @Override
    public DayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The RecyclerView itself is the row view; DayListViewHolder casts itemView back to it.
        RecyclerView recyclerView = new RecyclerView(context);
        //-----------------------------------------------------------------------------
        DayListViewHolder holder = new DayListViewHolder(recyclerView);
        return holder;
    }

    @Override
    public void onBindViewHolder(DayListViewHolder holder, int position) {
        String month = months.get(position);
        String[] parts = month.split("-");
        int year = Integer.parseInt(parts[0]);
        int monthOfYear = Integer.parseInt(parts[1]);
        // The row position is passed along with year and month, so list order reaches the day
        // adapter.
        DaySelectCalendarAdapter adapter = new DaySelectCalendarAdapter(context, year, monthOfYear, position);
        adapter.setMarkedDates(errorTable);
        adapter.setSelectedSchedule(schedule);
        adapter.setOnDayPickListener(selectListener);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.recyclerView.setLayoutParams(params);
        // Seven columns, one per weekday, as in MonthCalendarAdapter.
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
     * Handed to each day adapter as its marked dates; stays null if never set.
     */
    public void setErrorTable(Hashtable<String, Boolean> errorTable) {
        this.errorTable = errorTable;
    }

    public void setSchedule(DayAndSchedule schedule) {
        this.schedule = schedule;
    }

    class DayListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public DayListViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView;
        }
    }
}
