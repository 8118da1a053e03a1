/*
 * Shows one employee's monthly attendance calendar, marks days with missed, late or early, and
 * special punches, and opens a detail screen for a tapped day. Loading runs as a chain: showMonth
 * draws an unmarked calendar and calls loadSchemes; on success it stores the month's schedules and
 * calls loadRecords, whose success calls showRecords to rebuild the calendar with marks.
 * showRecords fills signRecords from the server rows plus generated missed-punch entries, and
 * onDaySelected reads signRecords and schedules to bind the detail link. The selected year, month
 * and day fields are shared by every step and are changed by the month picker.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import listener.SizeCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.calendar.CalendarAdapter;
import qz.cn.com.oa.component.calendar.CalendarHelper;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.dialog.TimePickerDialog;
import qz.cn.com.oa.model.ScheduleModel;
import qz.cn.com.oa.model.bean.SignInOutModel;
import qz.cn.com.oa.model.params.GetMonthRecordsParam;
import qz.cn.com.oa.model.params.GetMonthSchemeParam;

public class UserSignHistoryActivity extends BaseActivity implements CalendarAdapter.OnDayClickListener {
    private CalendarAdapter calendarAdapter = null;
    /**
     * registerOffsiteReceiver passes this to AppUtils2.isCalendarOverflow to decide the grid's
     * bottom margin.
     */
    private CalendarHelper calendarData = null;

    private int accountId = 0;
    private String name = "";
    /**
     * Join date string from the JoinTime extra; showRecords reads its first 10 characters as a
     * slash-separated date.
     */
    private String joinTime = null;

    private HeadView headView;
    private GridView gridView = null;
    private TextView actionView = null;
    TextView tvSeeDetail;

    // 当前日期
    private int currentYear = 0;
    /**
     * Months in this class are 1-based, unlike java.util.Calendar, so onCreate adds 1 and
     * registerOffsiteReceiver subtracts 1.
     */
    private int currentMonth = 0;
    private int currentDay = 0;

    // 选择日期
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;

    /**
     * Null until loadSchemes succeeds, and reset to null on each month change; showRecords and
     * onDaySelected return early while it is null.
     */
    private ArrayList<ScheduleModel> schedules = null;
    /**
     * Holds one month's punches keyed as month_day_slot_direction without zero padding, for
     * example 3_7_AM_in; the year is not part of the key.
     */
    private HashMap<String, SignInOutModel> signRecords = new HashMap<String, SignInOutModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sign_history);

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        int year = getIntent().getIntExtra("year", -1);
        int month = getIntent().getIntExtra("month", -1);
        int day = getIntent().getIntExtra("day", -1);

        // If any one of the three extras is absent, the whole selection falls back to today.
        if (year == -1 || month == -1 || day == -1) {
            selectedYear = currentYear;
            selectedMonth = currentMonth;
            selectedDay = currentDay;
        } else {
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
        }

        // Created before initReceiver, because initReceiver ends in showMonth, whose margin step
        // reads calendarData.
        calendarData = new CalendarHelper();
        initReceiver();
    }

    public void showRecords(ArrayList<SignInOutModel> rows) {
        if (rows == null || schedules == null) return; // 打卡记录 或 排班记录不能为 null

        // 清除旧数据
        signRecords.clear();

        // 1. 将接口获取到的打卡记录解析为 <schemeType, signRecord> 方便查询（每个排班类型都可能有上下班打卡记录）
        HashMap<String, SignInOutModel> signMap = new HashMap<String, SignInOutModel>();
        // Indexes the server rows by the same month_day_slot_direction key that signRecords uses;
        // punchType 1 means in and every other value means out, and a later row with the same key
        // replaces an earlier one.
        for (SignInOutModel item : rows) {
            String punchType = item.getPunchType() == 1 ? "in" : "out";
            String key = item.getMonth() + "_" + item.getDay() + "_" + item.getAttendanceTypeName() + "_" + punchType;
            signMap.put(key, item);
        }

        // Both dates become zero-padded year_month_day strings of equal width, so String.compareTo
        // orders them by date; this only works if JoinTime starts with a date padded the same way,
        // with month 3 day 7 written as 03/07.
        String join = joinTime.substring(0, 10).replace("/", "_");
        String current = currentYear + "_" + (currentMonth < 10 ? "0" + currentMonth : "" + currentMonth) +
                "_" + (currentDay < 10 ? "0" + currentDay : "" + currentDay);

        // 2. 将 全月排班 生成连续的 打卡状态记录
        for (ScheduleModel schem : schedules) {
            int month = schem.getMonth();
            int day = schem.getDay();

            String scheDayStr = selectedYear + "_" + (month < 10 ? "0" + month : "" + month) +
                    "_" + (day < 10 ? "0" + day : "" + day);
            int versusCurrent = current.compareTo(scheDayStr); // 排班日期 > 当前日期：不生成打卡状态
            int versunParticipat = join.compareTo(scheDayStr); // 排班日期 < 入职时间：不生成打卡状态

            // Days after today and days before the join date get no entries at all, neither real
            // nor generated.
            if (versusCurrent < 0) continue;
            if (versunParticipat > 0) continue;

            // 遍历一天的 AM、PM、WS 三个时段
            boolean cases[] = {!schem.isAm(), !schem.isPm(), !schem.isWs()};
            for (int i = 0; i < cases.length; i++) {
                if (!cases[i]) continue;

                String type = null;
                if (i == 0) type = "AM";
                else if (i == 1) type = "PM";
                else if (i == 2) type = "WS";
                if (type == null) continue;

                String inKey = month + "_" + day + "_" + type + "_" + "in";
                String outKey = month + "_" + day + "_" + type + "_" + "out";

                SignInOutModel signIn = signMap.get(inKey);
                SignInOutModel signOut = signMap.get(outKey);

                // For today, a missing punch is generated only once the slot is far enough along:
                // the in side when getMinutesSince of the slot start exceeds beLateTime, and the
                // out side when getMinutesSince of the slot end exceeds signOutTime. A value of 40
                // against a beLateTime of 30 records a missed sign-in, while 20 leaves the slot
                // without one.
                if (versusCurrent == 0) {   // 排班日期 = 当前日期
                    int beLateTime = schem.getBeLateTime();
                    int signOutTime = schem.getSignOutTime();

                    int signInMinu = -1;
                    int signOutMinu = -1;
                    if (type.equals("AM")) {
                        signInMinu = AppUtils.getMinutesSince(schem.getAMStartTime());
                        signOutMinu = AppUtils.getMinutesSince(schem.getAMEndTime());
                    } else if (type.equals("PM")) {
                        signInMinu = AppUtils.getMinutesSince(schem.getPMStartTime());
                        signOutMinu = AppUtils.getMinutesSince(schem.getPMEndTime());
                    } else if (type.equals("WS")) {
                        signInMinu = AppUtils.getMinutesSince(schem.getWSStartTime());
                        signOutMinu = AppUtils.getMinutesSince(schem.getWSEndTime());
                    }

                    if (signIn == null && signInMinu > beLateTime) {
                        // Placeholder with punch status -9, which step 3 counts as a missed punch;
                        // punch type 1 for in and -1 for out match the parsing in step 1.
                        signIn = new SignInOutModel();
                        signIn.setMonth(month);
                        signIn.setYear(selectedYear);
                        signIn.setDay(day);
                        signIn.setPunchStatus(-9);
                        signIn.setAttendanceTypeName(type);
                        signIn.setPunchType(1);
                    }

                    if (signOut == null && signOutMinu > signOutTime) {
                        signOut = new SignInOutModel();
                        signOut.setMonth(month);
                        signOut.setYear(selectedYear);
                        signOut.setDay(day);
                        signOut.setPunchStatus(-9);
                        signOut.setAttendanceTypeName(type);
                        signOut.setPunchType(-1);
                    }

                } else {    // 排班日期 < 当前日期

                    // For past days, every absent in or out punch of a handled slot becomes a -9
                    // placeholder, so each handled slot ends up with both keys.
                    if (signIn == null) {
                        signIn = new SignInOutModel();
                        signIn.setMonth(month);
                        signIn.setYear(selectedYear);
                        signIn.setDay(day);
                        signIn.setPunchStatus(-9);
                        signIn.setAttendanceTypeName(type);
                        signIn.setPunchType(1);
                    }

                    if (signOut == null) {
                        signOut = new SignInOutModel();
                        signOut.setMonth(month);
                        signOut.setYear(selectedYear);
                        signOut.setDay(day);
                        signOut.setPunchStatus(-9);
                        signOut.setAttendanceTypeName(type);
                        signOut.setPunchType(-1);
                    }
                }

                // Only handled slots of in-range days are written here, so server rows for skipped
                // slots or skipped days never reach signRecords.
                if (signIn != null) {
                    signRecords.put(inKey, signIn);
                }
                if (signOut != null) {
                    signRecords.put(outKey, signOut);
                }

            }
        }

        HashMap<String, String> absence = new HashMap<String, String>();
        HashMap<String, String> missing = new HashMap<String, String>();
        HashMap<String, String> specials = new HashMap<String, String>();

        ArrayList<SignInOutModel> records = new ArrayList<SignInOutModel>();
        records.addAll(signRecords.values());

        // 3. 针对打卡记录，识别特定几类打卡记录用于日历标记
        ArrayList<SignInOutModel> list = (ArrayList<SignInOutModel>) records.clone();
        // The loop walks a copy backwards; entries with status 1 or explainType 1 add no mark.
        for (int i = list.size() - 1; i >= 0; i--) {
            SignInOutModel item = list.get(i);
            int punchStatus = item.getPunchStatus();

            if (punchStatus == 1) {
                list.remove(item);
            }

            if (punchStatus == 1) continue;
            if (item.getExplainType() == 1) continue;

            // Summary keys are selectedYear_month_day without padding, and the maps act as sets
            // with empty values; a day can appear in several maps when its slots differ.
            String key = selectedYear + "_" + item.getMonth() + "_" + item.getDay();

            // 漏打卡
            if (punchStatus == -9) {
                missing.put(key, "");
            }

            // 迟到 | 早退
            if (punchStatus == 2 || punchStatus == 3) {
                absence.put(key, "");
            }

            // 特殊状态
            if (punchStatus == 4) {
                specials.put(key, "");
            }
        }

        // Replaces the unmarked adapter that showMonth installed; this one gets true as the
        // listener flag, where showMonth passes false.
        calendarAdapter = new CalendarAdapter(this, selectedYear, selectedMonth, selectedDay, currentYear, currentMonth, currentDay);
        calendarAdapter.setOnDayClickListener(this, true);
        // 标记（迟到、早退、漏打卡、异常状态）日期
        calendarAdapter.setSummaryMaps(absence, missing, specials);
        gridView.setAdapter(calendarAdapter);
    }

    /**
     * Schedules are fetched first and records only after they succeed, because showRecords does
     * nothing without schedules; a failure at either step shows a toast and leaves the unmarked
     * calendar in place.
     */
    private void loadSchemes(final int year, final int month) {
        GetMonthSchemeParam param = new GetMonthSchemeParam(accountId + "", year, month);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel.getFlag() > 0) {
                    ArrayList<ScheduleModel> ss = (ArrayList) baseModel.getRows();
                    schedules = ss;
                    loadRecords(year, month);
                } else {
                    AppUtils.showToast((Context) UserSignHistoryActivity.this, baseModel.getMsg());
                }
            }

            @Override
            public void onError(int resId, String msg) {
                AppUtils.showToast((Context) UserSignHistoryActivity.this, "获取月份排班数据失败");
            }
        });
    }

    private void loadRecords(final int year, final int month) {
        GetMonthRecordsParam request = new GetMonthRecordsParam(accountId + "", year, month);
        AppUtils2.sendRequest(activity, request, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel item) {
                if (item.getFlag() > 0) {
                    ArrayList<SignInOutModel> ss = (ArrayList) item.getRows();
                    showRecords(ss);
                } else {
                    AppUtils.showToast((Context) UserSignHistoryActivity.this, item.getMsg());
                }
            }

            @Override
            public void onError(int resId, String msg) {
                AppUtils.showToast((Context) UserSignHistoryActivity.this, "获取月份打卡记录失败");
            }
        });
    }

    /**
     * Reads the account id, join date and name from the intent, finds the views, wires the title
     * action to the month picker, and then draws the initially selected month.
     */
    public void initReceiver() {
        accountId = getIntent().getIntExtra("AccountID", 0);
        joinTime = getIntent().getStringExtra("JoinTime");
        name = getIntent().getStringExtra("name");

        headView = (HeadView) findViewById(R.id.hv_head);
        if (!TextUtils.isEmpty(name)) {
            headView.setCenterText(name);
        }
        tvSeeDetail = (TextView) findViewById(R.id.tvSeeDetail);

        gridView = (GridView) findViewById(R.id.gridview);
        actionView = headView.getTv_action();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentYear > 0) {
                    TimePickerDialog dialog = new TimePickerDialog(UserSignHistoryActivity.this, selectedYear, selectedMonth);
                    dialog.setListener(new SizeCallback() {
                        @Override
                        public void onSizeChanged(int year, int month) {
                            // Picking a month clears schedules, so day taps are ignored until the
                            // new month's schedules arrive; selectedDay comes from
                            // AppUtils2.getDayIfSameMonth for the new year and month.
                            selectedYear = year;
                            selectedMonth = month;
                            selectedDay = AppUtils2.getDayIfSameMonth(selectedYear, selectedMonth);
                            schedules = null;
                            showMonth(selectedYear, selectedMonth, selectedDay);
                        }
                    });
                    dialog.show();
                }
            }
        });

        showMonth(selectedYear, selectedMonth, selectedDay);
    }

    /**
     * Puts the year and month into the header action text, each followed by 年 or 月, then a tab;
     * month 3 becomes 3月.
     */
    public void showTitle(int year, int month) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(year + "").append("年");
        buffer.append(month + "").append("月").append("\t");
        actionView.setText(buffer);
    }

    /**
     * Each call installs a fresh adapter without marks, updates the title, starts the
     * schedule-then-records load and adjusts the grid margin.
     */
    public void showMonth(int year, int month, int day) {
        calendarAdapter = new CalendarAdapter(this, year, month, day, currentYear, currentMonth, currentDay);
        calendarAdapter.setOnDayClickListener(this, false);
        gridView.setAdapter(calendarAdapter);
        showTitle(year, month);

        loadSchemes(year, month);

        registerOffsiteReceiver();
    }


    /**
     * Builds a Calendar at the selected date, with the month converted back to 0-based. When
     * AppUtils2.isCalendarOverflow reports true, the grid's bottom margin is 0; otherwise it is
     * minus 53 dp, so the next view overlaps the grid by that much. requestLayout applies the
     * change.
     */
    private void registerOffsiteReceiver() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.MONTH, selectedMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);

        boolean isOverflow = AppUtils2.isCalendarOverflow(calendarData, calendar);

        // The cast requires the grid's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.gridView.getLayoutParams();
        if (isOverflow) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = -ViewUtils.dpToPx(activity, 53.0F);
        }
        this.gridView.requestLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 is the request code that bindDetailClick uses; when the detail screen reports
        // isChangeData, only the records are reloaded and the schedules already held are reused.
        if (requestCode == 1111 && data != null) {
            boolean isChangeData = data.getBooleanExtra("isChangeData", false);
            if (isChangeData) loadRecords(selectedYear, selectedMonth);
        }
    }

    /**
     * The detail link is rebound on every day tap so it carries that day's records and schedule;
     * if the day has no schedule, a toast is shown instead.
     */
    private void bindDetailClick(final int day, final ArrayList<SignInOutModel> records, final ScheduleModel schedule) {
        tvSeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (schedule == null) {
                    AppUtils.showToast((Context) activity, "排班数据为空");
                } else {
                    Intent intent = new Intent(UserSignHistoryActivity.this, DaySignDetailActivity.class);
                    intent.putExtra("sign_list", records);
                    intent.putExtra("schem", schedule);
                    intent.putExtra("month", selectedMonth);
                    intent.putExtra("day", day);
                    intent.putExtra("name", name);
                    startActivityForResult(intent, 1111);
                }
            }
        });
    }

    // 日期被选择
    @Override
    public void onDaySelected(int year, int month, int day) {
        // Returns until both loads for the current month have finished.
        if (signRecords == null || schedules == null) return;

        ScheduleModel schedule = null; // 排班记录
        ArrayList<SignInOutModel> records = new ArrayList<SignInOutModel>(); // 当前选择的打卡日期记录

        // 1. 统计打卡情况
        ArrayList<SignInOutModel> list = new ArrayList<SignInOutModel>();
        list.addAll(signRecords.values());
        for (SignInOutModel item : list) {
            // Filters by the selected year and month fields rather than by the year and month
            // parameters; only the day comes from the tap.
            if (item.getYear() != selectedYear) continue;
            if (item.getMonth() != selectedMonth) continue;
            if (item.getDay() != day) continue;
            records.add(item);
        }

        // 2. 统计打卡计划
        for (ScheduleModel planAccount : schedules) {
            if (planAccount.getMonth() != selectedMonth) continue;
            if (planAccount.getDay() != day) continue;
            schedule = planAccount;
            break;
        }

        bindDetailClick(day, records, schedule);
    }
}
