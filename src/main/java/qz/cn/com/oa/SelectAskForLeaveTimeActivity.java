/*
 * Lets the user pick a leave period on a three-month calendar, as a start date and shift plus an
 * end date and shift, and returns it with a computed duration. onCreate calls initReceiver, which
 * reads any earlier selection from the intent, wires the listeners and requests schedule data. On
 * success loadSchemes fills schemeFlags and schemeFlagMap, then unregisterOffsiteReceiver builds
 * the calendar. Date taps arrive in onDateSet and shift taps in shiftClickListener; both write the
 * shared start and end fields, and refreshDisplay rebuilds the texts and timePeriod. The confirm
 * button returns the selection as result extras.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.DateUtils;
import com.pelvevik.util.NumberUtil;
import com.pelvevik.util.SortComparator;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.calendar.MonthCalendarAdapter;
import listener.DateCallback;
import qz.cn.com.oa.model.AskForLeaveTime;
import qz.cn.com.oa.model.SchemeFlag;
import qz.cn.com.oa.model.params.GetThreeMonthSchemeParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class SelectAskForLeaveTimeActivity extends BaseActivity implements View.OnClickListener, DateCallback {

    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.tv_start_time)
    TextView tv_start_time;
    @Bind(R.id.tv_day_count)
    TextView tv_day_count;
    @Bind(R.id.tv_end_time)
    TextView tv_end_time;
    @Bind(R.id.tv_scheme_alert)
    TextView tv_scheme_alert;
    @Bind(R.id.tv_moring)
    TextView tv_moring;//上午班
    @Bind(R.id.tv_afternoon)
    TextView tv_afternoon;//下午班
    @Bind(R.id.tv_night)
    TextView tv_night;//晚班
    @Bind(R.id.llayout_center)
    LinearLayout llayout_center_content;
    @Bind(R.id.rlayout_schema)
    RelativeLayout rlayout_schema;//底部的排班布局
    @Bind(R.id.empty_view)
    MyEmptyView empty_view;
    /**
     * Per-day schedule entries, sorted once loaded. They stay null until the first successful
     * load, and that null check makes shift taps and computeTimePeriod do nothing early on.
     */
    private ArrayList<SchemeFlag> schemeFlags;//后台返回的值
    /**
     * Keyed by unpadded "year-month-day", e.g. month 3 and day 5 end in "-3-5". This is the same
     * format that onDateSet and refreshSchemeForSelection use for lookups. It is null until data
     * loads, and onDateSet checks for that.
     */
    private Hashtable<String, SchemeFlag> schemeFlagMap = null;
    /**
     * Null until the first successful load; onClick checks it before use.
     */
    private MonthCalendarAdapter calendarAdapter = null;
    /**
     * A year of zero means that date is not chosen. Month and day are 1-based values, taken from
     * the intent or the calendar callback.
     */
    int startYear = 0;
    int startMonth = 0;
    int startDay = 0;
    /**
     * Holds "AM", "PM" or "WS", or null while no shift is chosen; endType follows the same rule.
     */
    String startType = null;
    int endYear = 0;
    int endMonth = 0;
    int endDay = 0;
    String endType = null;
    /**
     * Set by refreshDisplay through computeTimePeriod, and passed back on confirm.
     */
    AskForLeaveTime timePeriod = null;
    String today = null;
    /**
     * True while the shift buttons and shift panel apply to the start date, false while they apply
     * to the end date.
     */
    private boolean selectingStart = true;//是否正在选择开始日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ask_for_leave_time);
        ButterKnife.bind(this);
        initReceiver();
    }

    private void initReceiver() {
        Calendar calendar = Calendar.getInstance();
        String now = DateUtils.formatCalendar(calendar);
        // Keeps the first ten characters of the formatted current time.
        today = now.substring(0, 10);//今天
        Intent intent = getIntent();
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
        // Prefill happens only when both dates are present. Each is split on "-" and parsed, so a
        // part such as "03" becomes 3, which matches the unpadded map keys. A non-numeric part
        // makes parseInt throw.
        if (startTime != null && endTime != null) { // 已经有数据
            String[] startSS = startTime.split("-");
            this.startYear = Integer.parseInt(startSS[0]);
            this.startMonth = Integer.parseInt(startSS[1]);
            this.startDay = Integer.parseInt(startSS[2]);
            String[] endSS = endTime.split("-");
            this.endYear = Integer.parseInt(endSS[0]);
            this.endMonth = Integer.parseInt(endSS[1]);
            this.endDay = Integer.parseInt(endSS[2]);
            this.startType = intent.getStringExtra("startType");
            this.endType = intent.getStringExtra("endType");
            this.timePeriod = (AskForLeaveTime) intent.getSerializableExtra("timePeriod");
            this.selectingStart = false;
        }
        String title = getIntent().getStringExtra("title");
        hv_head.setCenterText(title);
        llayout_center_content.setVisibility(View.GONE);//默认不显示中间控件
        empty_view.showLoading();
        rlayout_schema.setVisibility(View.VISIBLE);//显示底部控件
        // resetSelection sets selectingStart back to true and clears the texts, but it keeps the
        // prefilled fields. unregisterOffsiteReceiver restores end mode and redraws once the data
        // arrives.
        resetSelection();//重置
        registerOffsiteReceiver();//注册事件监听者
        loadSchemes();//获取三个月的排班情况
    }

    private void registerOffsiteReceiver() {
        // After a failure the empty view doubles as the retry button.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击刷新
                empty_view.showLoading();
                loadSchemes();//重新加载数据
            }
        });
        ((TextView) findViewById(R.id.tv_reset)).setOnClickListener(this); // 重置
        ((TextView) findViewById(R.id.tv_sure)).setOnClickListener(this); // 确定
        tv_moring.setOnClickListener(shiftClickListener); // 上午班
        tv_afternoon.setOnClickListener(shiftClickListener); // 下午班
        tv_night.setOnClickListener(shiftClickListener); // 晚班
        tv_start_time.setOnClickListener(this); // 开始时间
        tv_end_time.setOnClickListener(this); // 结束时间
    }

    /**
     * Builds the calendar from three "year-MM" strings for the previous, current and next month.
     * Calendar.MONTH is zero-based, hence the +1. Calendar.add rolls the year, so in January the
     * first entry is December of the year before.
     */
    private void unregisterOffsiteReceiver() {
        ArrayList<String> monthlist = new ArrayList<String>();
        Calendar lastCal = Calendar.getInstance();
        lastCal.add(Calendar.MONTH, -1);// lastcal上个月
        Calendar thisCal = Calendar.getInstance(); //thiscal 本月
        Calendar nextCal = Calendar.getInstance();
        nextCal.add(Calendar.MONTH, 1); //nextcal 下月
        monthlist.add(lastCal.get(Calendar.YEAR) + "-" + AppUtils.padTwoDigits(lastCal.get(Calendar.MONTH) + 1));
        monthlist.add(thisCal.get(Calendar.YEAR) + "-" + AppUtils.padTwoDigits(thisCal.get(Calendar.MONTH) + 1));
        monthlist.add(nextCal.get(Calendar.YEAR) + "-" + AppUtils.padTwoDigits(nextCal.get(Calendar.MONTH) + 1));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        calendarAdapter = new MonthCalendarAdapter(this, monthlist);
        calendarAdapter.setSelectListener(this);
        calendarAdapter.setSelectRange(this.startYear, this.startMonth, this.startDay, this.endYear, this.endMonth, this.endDay);
        recycler_view.setAdapter(calendarAdapter);
        // Position 1 is the current month in the three-entry list.
        recycler_view.scrollToPosition(1);
        // With a complete prefilled selection, the screen opens in end mode showing the end date's
        // shifts and total. refreshSchemeForSelection is safe here because this runs only after
        // the map is built.
        if (startYear > 0 && endYear > 0 && startType != null && endType != null) {
            selectingStart = false;
            setTimeHighlight(false, true);
            refreshSchemeForSelection(selectingStart);
            refreshDisplay();
        }
    }

    private void loadSchemes() {
        GetThreeMonthSchemeParam param = new GetThreeMonthSchemeParam();
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel dm) {
                // A null model or a flag of zero or less counts as failure.
                if (dm != null && dm.getFlag() > 0) {
                    schemeFlags = (ArrayList<SchemeFlag>) dm.getRows();
                    // The sort key has a fixed width, e.g. month 3 and day 5 add "0305" after the
                    // year, so string order follows date order. computeTimePeriod walks the list
                    // in this order.
                    Collections.sort(schemeFlags, new SortComparator<SchemeFlag>(true) {
                        @Override
                        protected Object extractKey(SchemeFlag flag) {
                            return flag.getYear() + AppUtils.padTwoDigits(flag.getMonth()) + AppUtils.padTwoDigits(flag.getDay());
                        }
                    });
                    schemeFlagMap = new Hashtable<String, SchemeFlag>();
                    for (SchemeFlag sf : schemeFlags) {
                        // A new map is built on each successful load, so a retry replaces the
                        // earlier entries.
                        schemeFlagMap.put((sf.getYear() + "-" + sf.getMonth() + "-" + sf.getDay()), sf);
                    }
                    llayout_center_content.setVisibility(View.VISIBLE);
                    empty_view.hide();
                    // The calendar is created only after the map exists, because its prefill path
                    // reads the map.
                    unregisterOffsiteReceiver();
                } else {
                    empty_view.setAlert("获取失败，点击刷新");
                    AppUtils.showToast(SelectAskForLeaveTimeActivity.this, dm == null ? "获取月份排班数据失败" : dm.getMsg());
                }
            }

            @Override
            public void onError(int code, String text) {
                empty_view.setAlert("获取失败，点击刷新");
                AppUtils.showToast(SelectAskForLeaveTimeActivity.this, "获取月份排班数据失败");
            }
        });
    }

    /**
     * 点击了日期
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    @Override
    public void onDateSet(int year, int month, int day) {
        if (schemeFlagMap == null) {
            AppUtils.showToast(this, "排班数据未获取");
            return;
        }
        // A start date is accepted only if the day has a flag and not all three of isAm, isPm and
        // isWs are true. The code treats a true flag as that shift being unavailable.
        if (startYear == 0) { // 开始日期未选定
            SchemeFlag sf = schemeFlagMap.get(year + "-" + month + "-" + day);
            if (sf == null || (sf.isAm() && sf.isPm() && sf.isWs())) {
                AppUtils.showToast(this, "请选择有排班的日期");
                return;
            }
            startYear = year;
            startMonth = month;
            startDay = day;
            refreshSchemeForSelection(true);
        } else { // 开始日期已经选定
            // The start shift must be chosen before any end date, so tapping another date here
            // does not move the start.
            if (startType == null) {
                AppUtils.showToast(this, "请选择开始班次");
                return;
            }
            if (endYear == 0) { // 结束日期未选定
                // A comparison result of 1 is rejected with the end-before-start message; equal
                // dates pass.
                if (AppUtils.compareYearMonthDay(startYear, startMonth, startDay, year, month, day) == 1) {
                    AppUtils.showToast(this, "结束日期不能早于开始日期");
                    return;
                }
                SchemeFlag sf = schemeFlagMap.get(year + "-" + month + "-" + day);
                if (sf == null || (sf.isAm() && sf.isPm() && sf.isWs())) {
                    AppUtils.showToast(this, "请选择有排班的日期");
                    return;
                }

                endYear = year;
                endMonth = month;
                endDay = day;
                refreshSchemeForSelection(false);
            } else { // 结束日期也已经选定
                if (endType == null) {
                    AppUtils.showToast(this, "请选择结束班次");
                    return;
                }
            }
        }
        // Every path that does not return early redraws the range and the texts.
        calendarAdapter.setSelectRange(startYear, startMonth, startDay, endYear, endMonth, endDay);
        calendarAdapter.notifyDataSetChanged();
        refreshDisplay();
    }

    /**
     * A true flag hides that shift's row, which is the parent of its text view. A null entry
     * counts as all true, so every row is hidden and the no-schedule alert shows.
     */
    private void updateSchemeViews(SchemeFlag sf) {
        boolean am, pm, ws;
        if (sf != null) {
            am = sf.isAm();
            pm = sf.isPm();
            ws = sf.isWs();
        } else
            am = pm = ws = true;

        ((View) tv_moring.getParent()).setVisibility(am ? View.GONE : View.VISIBLE);
        ((View) tv_afternoon.getParent()).setVisibility(pm ? View.GONE : View.VISIBLE);
        ((View) tv_night.getParent()).setVisibility(ws ? View.GONE : View.VISIBLE);
        if (am && pm && ws)
            tv_scheme_alert.setVisibility(View.VISIBLE);
        else
            tv_scheme_alert.setVisibility(View.GONE);
    }

    /**
     * 更新排班界面
     */
    private void refreshSchemeForSelection(boolean isStart) {
        // isStart picks which date's flags and shift are shown. schemeFlagMap must be non-null,
        // since it is read without a check.
        if (isStart) {
            updateSchemeViews(schemeFlagMap.get(startYear + "-" + startMonth + "-" + startDay));
            highlightPeriod(startType);
        } else {
            updateSchemeViews(schemeFlagMap.get(endYear + "-" + endMonth + "-" + endDay));
            highlightPeriod(endType);
        }
    }

    /**
     * 重置
     */
    private void resetSelection() {
        // Clears only what is visible; the date and type fields stay as they are. The reset branch
        // of onClick clears those before calling this.
        selectingStart = true;
        tv_start_time.setText("");
        tv_end_time.setText("");
        highlightPeriod(null);
        tv_day_count.setText("合计：");

        setTimeHighlight(true, false);
    }

    private void refreshDisplay() {
        String t = "";
        // Produces the date text, then a space and the shift label. A type set without a date
        // gives just the leading space and the label.
        if (startYear > 0)// 更新开始时间
        {
            t = AppUtils.formatDate(startYear, startMonth, startDay);
        }
        if (startType != null)// 更新开始班次
        {
            t += (" " + getPeriodLabel(startType));
        }
        tv_start_time.setText(t);//显示开始时间到界面

        t = "";
        if (endYear > 0)// 更新结束时间
        {
            t = AppUtils.formatDate(endYear, endMonth, endDay);
        }
        if (endType != null)// 更新结束班次
        {
            t += (" " + getPeriodLabel(endType));
        }
        tv_end_time.setText(t);//显示结束时间到界面

        // Only a full selection recomputes timePeriod and the total. Otherwise both keep their
        // earlier values.
        if (startType != null && endType != null && startYear > 0 && endYear > 0) {
            timePeriod = computeTimePeriod();
            t = AppUtils2.formatLeaveDuration(timePeriod);
            tv_day_count.setText("合计：" + t);
        }
    }

    /**
     * 计算请假的时间段集合
     */
    private AskForLeaveTime computeTimePeriod() {
        AskForLeaveTime timePeriod = new AskForLeaveTime();
        // Returns an empty period when data is not loaded or any part of the selection is missing.
        if (schemeFlags == null || startYear == 0 || startMonth == 0 || startDay == 0 || endYear == 0 || endMonth == 0 || endDay == 0 || startType == null || endType == null)
            return timePeriod;

        int INY, INM, IND;
        int sz = schemeFlags.size();
        SchemeFlag sf;
        // For a single day, one entry spans from startType to endType.
        if (startYear == endYear && startMonth == endMonth && startDay == endDay) { //开始日期跟结束日期相同
            for (int i = 0; i < sz; i++) {
                sf = schemeFlags.get(i);
                INY = sf.getYear();
                INM = sf.getMonth();
                IND = sf.getDay();
                if (INY == startYear && INM == startMonth && IND == startDay) {//正好代表所选时间段
                    timePeriod.add(buildTimePeriod(sf, startType, endType));
                    break;
                }
            }
        } else {
            // incl turns true at the start day, which counts from startType to the last shift.
            // Days in between count all three shifts, and the end day counts from the first shift
            // to endType, then the loop stops. Days with no flag in the list add nothing, and the
            // loop relies on the sort putting the start before the end.
            boolean incl = false;
            for (int i = 0; i < sz; i++) {
                sf = schemeFlags.get(i);
                INY = sf.getYear();
                INM = sf.getMonth();
                IND = sf.getDay();
                if (!incl) {//未包括在所选日期范围内
                    incl = (INY == startYear && INM == startMonth && IND == startDay);
                    if (incl) {//开始日期已选
                        timePeriod.add(buildTimePeriod(sf, startType, null));
                        continue;
                    }
                }

                if (incl) {//已包括在所选日期范围内
                    if ((INY == endYear && INM == endMonth && IND == endDay)) {//最后一天
                        timePeriod.add(buildTimePeriod(sf, null, endType));
                        break;
                    } else {
                        timePeriod.add(buildTimePeriod(sf, null, null));
                    }
                }
            }
        }
        return timePeriod;
    }

    /**
     * 构建时间段
     *
     * @param sf 排班
     */
    public AskForLeaveTime buildTimePeriod(SchemeFlag sf, String startType, String endType) {
        int dayCount = 0;        // 上下午晚排班的条数
        int times = 0;        // 上下午晚请假的时间总长
        // Minutes for each shift, in the order morning, afternoon, evening; an unscheduled shift
        // gives zero.
        int[] timesLong = new int[3];// 早中晚班时间数
        timesLong[0] = calcMinutes(sf.getAMStartTime(), sf.getAMEndTime(), !sf.isAm()); // 早班
        timesLong[1] = calcMinutes(sf.getPMStartTime(), sf.getPMEndTime(), !sf.isPm()); // 中班
        timesLong[2] = calcMinutes(sf.getWSStartTime(), sf.getWSEndTime(), !sf.isWs()); // 晚班

        // The range defaults to 0..2. A null type leaves that end open, and an unknown string also
        // keeps the default. For example, startType "PM" with endType null gives ix from 1 to 2.
        int ix, ixStart = 0, ixEnd = 2;        // 计算范围（根据开始班次和结束班次确定）
        if (startType != null) {
            switch (startType) {
                case "AM":
                    ixStart = 0;
                    break; // 上午班
                case "PM":
                    ixStart = 1;
                    break; // 下午班
                case "WS":
                    ixStart = 2;
                    break; // 晚班
            }
        }
        if (endType != null) {
            switch (endType) {
                case "AM":
                    ixEnd = 0;
                    break; // 上午班
                case "PM":
                    ixEnd = 1;
                    break; // 下午班
                case "WS":
                    ixEnd = 2;
                    break; // 晚班
            }
        }

        // dayCount counts the scheduled shifts in range and times sums their minutes. If afternoon
        // is 240 minutes and evening 180, both scheduled, the range 1..2 gives dayCount 2 and
        // times 420.
        for (ix = ixStart; ix <= ixEnd; ix++) {
            times += timesLong[ix];    // 累计计算时间长度
            // 班次有排班
            if ((ix == 0 && !sf.isAm()) || (ix == 1 && !sf.isPm()) || (ix == 2 && !sf.isWs()))
                dayCount++;
        }
        return new AskForLeaveTime(dayCount, times);
    }

    /**
     * 计算班次开始时间跟结束时间之间的时间长度
     *
     * @param st        班次开始时间
     * @param et        班次结束时间
     * @param scheduled 是否有排班
     * @return 时间长度（分钟）
     */
    public int calcMinutes(String st, String et, boolean scheduled) {
        // The result is end minutes minus start minutes: "08:30" to "12:00" gives 510 and 720, so
        // 210. An unscheduled shift returns 0 without parsing either string.
        int r = 0;
        if (scheduled) {
            String[] ch = st.split(":");
            String[] cf = et.split(":");
            int val1 = NumberUtil.parseInt(ch[0]) * 60 + NumberUtil.parseInt(ch[1]);
            int val2 = NumberUtil.parseInt(cf[0]) * 60 + NumberUtil.parseInt(cf[1]);
            r = val2 - val1;
        }
        return r;
    }

    /**
     * first styles the start field and second the end field. The orange underline marks the one
     * being edited, and the other gets a white background.
     */
    public void setTimeHighlight(boolean first, boolean second) {
        if (first)
            tv_start_time.setBackgroundResource(R.drawable.orange_bottom_line_background);
        else
            tv_start_time.setBackgroundColor(AppUtils.getColor2(this, R.color.white));

        if (second)
            tv_end_time.setBackgroundResource(R.drawable.orange_bottom_line_background);
        else {
            tv_end_time.setBackgroundColor(AppUtils.getColor2(this, R.color.white));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clears every selection field and the calendar range, then the visible state.
        if (id == R.id.tv_reset) { //重置
            this.timePeriod = null;
            startYear = 0;
            startMonth = 0;
            startDay = 0;
            startType = null;
            endYear = 0;
            endMonth = 0;
            endDay = 0;
            endType = null;
            // The adapter is null until the first successful load.
            if (calendarAdapter != null) {
                calendarAdapter.setSelectRange(startYear, startMonth, startDay, endYear, endMonth, endDay);
                calendarAdapter.notifyDataSetChanged();
            }

            resetSelection();
        } else if (id == R.id.tv_sure) { //确认
            // The checks run in order, so only the first missing piece is reported.
            if (startYear == 0) {
                AppUtils.showToast(this, "请选择开始时间");
            } else if (startType == null) {
                AppUtils.showToast(this, "请选择开始班次");
            } else if (endYear == 0) {
                AppUtils.showToast(this, "请选择结束时间");
            } else if (endType == null) {
                AppUtils.showToast(this, "请选择结束班次");
            } else {
                Intent intent = new Intent();
                intent.putExtra("startYear", startYear);
                intent.putExtra("startMonth", startMonth);
                intent.putExtra("startDay", startDay);
                intent.putExtra("startType", startType);
                intent.putExtra("endYear", endYear);
                intent.putExtra("endMonth", endMonth);
                intent.putExtra("endDay", endDay);
                intent.putExtra("endType", endType);
                // This is the value the last refreshDisplay computed. Dates go back as separate
                // ints, not in the "year-month-day" string form that came in.
                intent.putExtra("timePeriod", timePeriod);//时间段对象
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (id == R.id.tv_start_time) { //开始时间
            // Switching modes needs both dates. Until then the mode is driven by
            // shiftClickListener and by resetSelection.
            if (startYear > 0 && endYear > 0 && schemeFlagMap != null) {
                selectingStart = true;//正在选择开始时间
                setTimeHighlight(true, false);
                refreshSchemeForSelection(selectingStart);
            }
        } else if (id == R.id.tv_end_time) { //结束时间
            if (startYear > 0 && endYear > 0 && schemeFlagMap != null) {
                selectingStart = false;
                setTimeHighlight(false, true);
                refreshSchemeForSelection(selectingStart);
            }
        }
    }

    private View.OnClickListener shiftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (schemeFlags == null) // 排班数据未获取
                return;

            // The listener is attached only to the three shift views, so st always ends up as one
            // of the three codes.
            String st = null;
            if (id == R.id.tv_moring) {
                st = "AM";
            } else if (id == R.id.tv_afternoon) {
                st = "PM";
            } else if (id == R.id.tv_night) {
                st = "WS";
            }
            if (selectingStart) {
                if (startYear == 0) {
                    AppUtils.showToast(SelectAskForLeaveTimeActivity.this, "请选择开始日期");
                    return;
                }
                // The codes compare as strings: "AM" < "PM" < "WS" because 'A' < 'P' < 'W', which
                // matches shift order. On a single day this refuses a start shift later than the
                // end shift.
                if (startYear == endYear && startMonth == endMonth && startDay == endDay) {//开始日期与结束日期相同
                    if (endType != null && st.compareTo(endType) > 0) {
                        AppUtils.showToast(SelectAskForLeaveTimeActivity.this, "结束班次不能早于开始班次");
                        return;
                    }
                }
                startType = st;
            } else {
                if (endYear == 0) {
                    AppUtils.showToast(SelectAskForLeaveTimeActivity.this, "请选择结束日期");
                    return;
                }
                if (startYear == endYear && startMonth == endMonth && startDay == endDay) {//开始日期与结束日期相同
                    // Here startType is already set, since an end date is accepted only after a
                    // start shift exists.
                    if (st.compareTo(startType) < 0) {
                        AppUtils.showToast(SelectAskForLeaveTimeActivity.this, "结束班次不能早于开始班次");
                        return;
                    }
                }

                endType = st;
            }
            refreshDisplay();//在界面上显示时间
            highlightPeriod(st);//班次的样式

            // Once the start shift is chosen and no end date exists yet, the screen switches to
            // end mode automatically.
            if (startType != null && startYear > 0 && endYear == 0) {//开始日期跟类型都选了，结束日期没有选
                selectingStart = false;
                setTimeHighlight(false, true);
            }
        }
    };

    /**
     * 班次的样式
     */
    private void highlightPeriod(String type) {
        // Gives the selected shift orange text and an outline, and the other two plain white text.
        // Null or an unknown code clears all three, which resetSelection relies on.
        if ("AM".equals(type)) {
            tv_moring.setTextColor(AppUtils.getColor2(this, R.color.light_orange1));
            tv_moring.setBackgroundResource(R.drawable.round_line_orange_rect); // 背景
            tv_afternoon.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
            tv_afternoon.setBackgroundResource(0);
            tv_night.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
            tv_night.setBackgroundResource(0);
        } else if ("PM".equals(type)) {
            tv_moring.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
            tv_moring.setBackgroundResource(0);
            tv_afternoon.setTextColor(AppUtils.getColor2(this, R.color.light_orange1));
            tv_afternoon.setBackgroundResource(R.drawable.round_line_orange_rect); // 背景
            tv_night.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
            tv_night.setBackgroundResource(0);
        } else if ("WS".equals(type)) {
            tv_moring.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
            tv_moring.setBackgroundResource(0);
            tv_afternoon.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
            tv_afternoon.setBackgroundResource(0);
            tv_night.setTextColor(AppUtils.getColor2(this, R.color.light_orange1));
            tv_night.setBackgroundResource(R.drawable.round_line_orange_rect); // 背景
        } else {
            tv_moring.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
            tv_moring.setBackgroundResource(0);
            tv_afternoon.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
            tv_afternoon.setBackgroundResource(0);
            tv_night.setTextColor(AppUtils.getColor2(this, R.color.bright_white));
            tv_night.setBackgroundResource(0);
        }
    }

    /**
     * Any value other than "AM" or "PM", including null, gives the evening label.
     */
    public String getPeriodLabel(String occasion) {
        return "AM".equals(occasion) ? "上午班" :
            "PM".equals(occasion) ? "下午班" : "晚班";
    }
}
