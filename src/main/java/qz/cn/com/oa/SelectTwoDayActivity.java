/*
 * Loads the three-month schedule into schemeFlags, then shows last, this and next month in a
 * CalendarMonthAdapter whose day taps come back to onDateSet. onDateSet walks a two-step choice,
 * rest day then make-up day, checking each against today and the day's SchemeFlag. showRange
 * mirrors the choice into the header view and into the calendar's highlight. Reset clears both
 * days, the empty view retries a failed load, and confirm returns the pair only when both are set.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import listener.DateCallback;
import qz.cn.com.oa.adapter.CalendarMonthAdapter;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.approval.SelectTwoDayView;
import qz.cn.com.oa.model.SchemeFlag;
import qz.cn.com.oa.model.params.GetThreeMonthSchemeParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * 调休补班：picks a rest day among the scheduled days and a make-up day among the free days after
 * today, over the three months of the schedule, and returns them as "startDay" and "endDay"
 * (yyyy-MM-dd). The "title", "startDay" and "endDay" extras preset the screen.
 */
public class SelectTwoDayActivity extends BaseActivity implements View.OnClickListener, DateCallback {

    private SelectTwoDayView rangeView;
    private RecyclerView recyclerView;
    private MyEmptyView emptyView;
    private CalendarMonthAdapter monthAdapter = null;
    /**
     * Keyed as AppUtils.buildDateString gives a day, the key the month adapter looks up.
     */
    private Hashtable<String, SchemeFlag> schemeFlags = null;
    private String restDay = null;
    private String makeupDay = null;
    /**
     * Built with the same buildDateString as the tapped days, so the two strings compare in
     * calendar order.
     */
    private String today;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_two_day);
        ((HeadView) findViewById(R.id.hv_head)).setCenterText(getIntent().getStringExtra("title"));
        rangeView = (SelectTwoDayView) findViewById(R.id.stdv_range);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (MyEmptyView) findViewById(R.id.empty_view);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        emptyView.setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        // Calendar months start at 0, hence the +1 before building the string.
        today = AppUtils.buildDateString(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        restDay = getIntent().getStringExtra("startDay");
        makeupDay = getIntent().getStringExtra("endDay");
        // monthAdapter is still null here, so only the header shows the preset days; showMonths
        // hands them to the calendar later.
        showRange();
        loadSchemes();
    }

    /**
     * The calendar is built only once the schedule is known, so every tap can be checked.
     */
    private void loadSchemes() {
        emptyView.showLoading();
        AppUtils2.sendRequest(activity, new GetThreeMonthSchemeParam(), new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                // The day-click listener is set only in showMonths, so onDateSet never runs while
                // schemeFlags is still null.
                if (model != null && model.getFlag() > 0) {
                    schemeFlags = new Hashtable<>();
                    for (SchemeFlag flag : (ArrayList<SchemeFlag>) model.getRows()) {
                        schemeFlags.put(AppUtils.buildDateString(flag.getYear(), flag.getMonth(), flag.getDay()), flag);
                    }
                    // The empty view is hidden only on success; on failure its loading state turns
                    // into the retry alert.
                    emptyView.hide();
                    showMonths();
                } else {
                    emptyView.setAlert("获取失败，点击刷新");
                    AppUtils.showToast(SelectTwoDayActivity.this, model == null ? "获取月份排班数据失败" : model.getMsg());
                }
            }

            @Override
            public void onError(int code, String text) {
                emptyView.setAlert("获取失败，点击刷新");
                AppUtils.showToast(SelectTwoDayActivity.this, "获取月份排班数据失败");
            }
        });
    }

    /**
     * Last, this and next month, the months the schedule covers; the list opens at this month.
     */
    private void showMonths() {
        ArrayList<String> months = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // Starts one month back. Calendar.add rolls the year, so in January the first entry is
        // December of the year before.
        cal.add(Calendar.MONTH, -1);
        for (int i = 0; i < 3; i++) {
            // Labels are year, dash and zero-padded month: month index 2 gives 2 + 1 = 3, written
            // "03".
            months.add(cal.get(Calendar.YEAR) + "-" + AppUtils.padTwoDigits(cal.get(Calendar.MONTH) + 1));
            cal.add(Calendar.MONTH, 1);
        }
        monthAdapter = new CalendarMonthAdapter(this, months, schemeFlags);
        monthAdapter.setDayClickListener(this);
        monthAdapter.setDateRange(restDay, makeupDay);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(monthAdapter);
        // Position 1 is this month, the middle of the three.
        recyclerView.scrollToPosition(1);
    }

    /**
     * The first tap picks the rest day, which must have a shift; the second the make-up day, which
     * must have none. A tap after both starts over with a new rest day.
     */
    @Override
    public void onDateSet(int year, int month, int day) {
        String date = AppUtils.buildDateString(year, month, day);
        // String order stands in for date order. Today itself is refused along with every earlier
        // day.
        if (date.compareTo(today) <= 0) {
            AppUtils.showToast(this, getString(R.string.two_day_after_today));
            return;
        }
        SchemeFlag flag = schemeFlags.get(date);
        // A day missing from the schedule counts as having no shift.
        boolean hasShift = flag != null && (!flag.isAm() || !flag.isPm() || !flag.isWs());
        if (restDay == null || makeupDay != null) {
            if (!hasShift) {
                AppUtils.showToast(this, getString(R.string.two_day_rest_needs_shift));
                return;
            }
            restDay = date;
            // Clearing the make-up day puts the choice back at its second step.
            makeupDay = null;
        } else {
            if (hasShift) {
                AppUtils.showToast(this, getString(R.string.two_day_makeup_needs_free));
                // A refused tap keeps the chosen rest day, so the next tap still picks the make-up
                // day.
                return;
            }
            makeupDay = date;
        }
        showRange();
    }

    private void showRange() {
        // The boolean tells the view whether a day has been chosen or the prompt text is showing.
        rangeView.setStartText(restDay != null ? restDay : getString(R.string.two_day_select_rest), restDay != null);
        rangeView.setEndText(makeupDay != null ? makeupDay : getString(R.string.two_day_select_makeup), makeupDay != null);
        // Null until the schedule has loaded; until then only the header updates.
        if (monthAdapter != null) {
            monthAdapter.setDateRange(restDay, makeupDay);
            monthAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset) {
            restDay = null;
            makeupDay = null;
            showRange();
        } else if (id == R.id.tv_sure) {
            // Both days are required; a lone rest day is never returned.
            if (restDay == null || makeupDay == null) {
                AppUtils.showToast(this, getString(R.string.two_day_select_both));
                return;
            }
            Intent data = new Intent();
            data.putExtra("startDay", restDay);
            data.putExtra("endDay", makeupDay);
            setResult(RESULT_OK, data);
            finish();
        } else if (id == R.id.empty_view) {
            // Retries the schedule load after a failure.
            loadSchemes();
        }
    }
}
