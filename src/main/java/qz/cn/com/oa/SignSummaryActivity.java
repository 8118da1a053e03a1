/*
 * Shows one month of attendance for a department: overall totals in the header area and a paged
 * list of per-person rows below. onCreate reads the department id and name from the intent, and
 * initReceiver builds the list, picks the current month and starts both loads. Choosing another
 * month in the picker first resets the totals and list through registerOffsiteReceiver, then
 * reloads both. Pulling down reloads the first page, and the totals too if they are missing;
 * pulling up appends the next page. year, month, items and attendanceTotal are shared by the
 * loaders, the refresh callbacks and the row click that opens a person's history.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;
import java.util.Calendar;

import qz.cn.com.oa.adapter.SignSummaryAdapter;
import listener.PositionCallback;
import listener.SizeCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.dialog.TimePickerDialog;
import qz.cn.com.oa.fragments.ShowItemSignSummaryFragment;
import qz.cn.com.oa.model.GetAttendanceTotal;
import qz.cn.com.oa.model.SignSummaryItem;
import qz.cn.com.oa.model.params.GetAttendanceDataParam;
import qz.cn.com.oa.model.params.GetAttendanceTotalParam;

public class SignSummaryActivity extends BaseActivity implements View.OnClickListener, PositionCallback {
    @Bind(R.id.hv_head)
    HeadView hv_head;
    @Bind(R.id.tv_normal_rate)
    TextView tv_normal_rate;
    @Bind(R.id.tv_late)
    TextView tv_late;
    @Bind(R.id.tv_lack)
    TextView tv_lack;
    @Bind(R.id.tv_ask_for_leave)
    TextView tv_ask_for_leave;
    @Bind(R.id.tv_filter)
    TextView tv_filter;
    @Bind(R.id.tv_search)
    TextView tv_search;
    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;
    @Bind(R.id.llayout_bottom)
    LinearLayout llayout_bottom;

    /**
     * Calendar year of the month being shown; changed only by the month picker.
     */
    private int year;
    /**
     * One-based month, 1 for January, as sent in requests and shown in the header.
     */
    private int month;
    private SignSummaryAdapter adapter;
    /**
     * A non-null id hides the bottom filter and search bar; the value is passed unchanged to both
     * requests.
     */
    private String curDepartmentId = null;
    private String departmentName = "";
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<SignSummaryItem> items = new ArrayList<>();
    /**
     * Null until the totals load succeeds, and reset to null on every month change; pull-down
     * reloads the totals only while it is null.
     */
    private GetAttendanceTotal attendanceTotal = null;
    private MyEmptyView emptyView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_summary);
        ButterKnife.bind(this);
        // The key is spelled "curDempartId" and must match what the starting screen puts in the
        // intent.
        curDepartmentId = getIntent().getStringExtra("curDempartId");
        departmentName = getIntent().getStringExtra("departmentName");
        initReceiver();
    }

    private void initReceiver() {
        if (curDepartmentId != null) {
            llayout_bottom.setVisibility(View.GONE);
        }
        tv_filter.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        hv_head.setCenterText(departmentName);
        emptyView = new MyEmptyView(this);
        refreshRecyclerView.setEmptyView(emptyView);
        RecyclerView rv = refreshRecyclerView.getRefreshableView();
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, the first included, gets a 5dp gap above it.
                outRect.top = AppUtils.dpToPx(SignSummaryActivity.this, 5f);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SignSummaryAdapter(this, items);
        rv.setAdapter(adapter);
        adapter.setListener(this);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 turns January's 0 into 1.
        month = calendar.get(Calendar.MONTH) + 1;
        hv_head.getTv_action().setText(year + "年" + month + "月");
        hv_head.getTv_action().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the month currently shown; its SizeCallback hands back the
                // chosen year as w and month as h.
                TimePickerDialog timePickerDialog = new TimePickerDialog(SignSummaryActivity.this, year, month);
                timePickerDialog.setListener(new SizeCallback() {
                    @Override
                    public void onSizeChanged(int w, int h) {
                        year = w;
                        month = h;
                        hv_head.getTv_action().setText(year + "年" + month + "月");
                        // The reset runs before the new requests, so rows and totals from the
                        // previous month are not shown or appended to while the new ones load.
                        registerOffsiteReceiver();
                        loadTotal(curDepartmentId, year, month);
                        loadAttendanceData(curDepartmentId, year, month, true);
                    }
                });
                timePickerDialog.show();
            }
        });
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //下拉刷新
                if (attendanceTotal == null) {
                    loadTotal(curDepartmentId, year, month);
                }
                loadAttendanceData(curDepartmentId, year, month, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                //上拉加载
                loadAttendanceData(curDepartmentId, year, month, false);
            }
        });
        // The same reset-then-load order as a month change, run once for the starting month.
        registerOffsiteReceiver();
        loadTotal(curDepartmentId, year, month);
        loadAttendanceData(curDepartmentId, year, month, true);
    }

    /**
     * On failure only a toast is shown, and the totals keep the zeros set by the reset.
     */
    public void loadTotal(String departId, int year, int mounth) {
        GetAttendanceTotalParam param = new GetAttendanceTotalParam(departId, year, mounth);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel bm) {
                if (bm != null && bm.getFlag() > 0) {
                    attendanceTotal = (GetAttendanceTotal) bm.getRows();
                    showTotal(attendanceTotal);
                } else {
                    AppUtils.showToast((Context) SignSummaryActivity.this, bm != null ? bm.getMsg() : "获取考勤概况失败");
                }
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
                AppUtils.showToast((Context) SignSummaryActivity.this, "获取考勤概况失败");
            }
        });
    }

    public void loadAttendanceData(String departId, int year, int month, final boolean isRefresh) {
        // Requests 5 rows from offset 0 on refresh or from the current row count otherwise; with
        // 10 rows held, a pull-up asks for rows 10 to 14.
        GetAttendanceDataParam param = new GetAttendanceDataParam(isRefresh ? 0 : items.size(), 5, departId, year, month);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel bm) {
                if (bm != null && bm.getFlag() > 0) {
                    // rows must be a non-null list; addAll on null throws.
                    ArrayList<SignSummaryItem> mItems = (ArrayList<SignSummaryItem>) bm.getRows();
                    // The old rows are cleared only once the reply arrives, so they stay visible
                    // during a refresh.
                    if (isRefresh) {
                        items.clear();
                    }
                    items.addAll(mItems);
                    if (items.size() == 0) {
                        emptyView.setAlert(getString(R.string.no_data_alert));
                    } else {
                        emptyView.hide();
                    }
                    // After a successful load the list accepts only pulls from its end, which call
                    // loadAttendanceData with isRefresh false.
                    refreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    adapter.notifyDataSetChanged();
                } else {
                    // The server message is shown when there is a response, the fixed text only
                    // when it is null.
                    AppUtils.showToast((Context) SignSummaryActivity.this, bm != null ? bm.getMsg() : "获取考勤统计列表失败");
                    if (items.size() == 0) {
                        emptyView.setAlert("获取考勤统计列表失败");
                    } else {
                        emptyView.hide();
                    }
                }
                // Called on every success and failure so the refresh indicator stops.
                refreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
                AppUtils.showToast((Context) SignSummaryActivity.this, "获取考勤统计列表失败");
                refreshRecyclerView.onRefreshComplete();
                if (items.size() == 0) {
                    emptyView.setAlert("获取考勤统计列表失败");
                } else {
                    emptyView.hide();
                }
            }
        });
    }

    /**
     * The normal rate is the share of normal records among all five counts, truncated to a whole
     * percent. With 18 normal, 1 missed, 0 early, 1 late and 0 leave, the total is 20 and 90% is
     * shown; with 2 of 3 normal, 66% is shown. If every count is 0, 0/0 gives NaN, which casts to
     * 0 and shows "0%".
     */
    private void showTotal(GetAttendanceTotal attendanceTotal) {
        int tlack = attendanceTotal.getMiss();
        int tlate_1 = attendanceTotal.getLeaveEarly();
        int tlate_2 = attendanceTotal.getLater();
        int tnormal = attendanceTotal.getNormal();
        int task = attendanceTotal.getAskForLeave();
        int tall = tnormal + tlack + tlate_1 + tlate_2 + task;
        float rate = (float) tnormal / (float) tall * 100;
        tv_normal_rate.setText((int) rate + "%");
        tv_lack.setText(tlack + "次");
        // The two counts are added as numbers before "次" is appended, so early leaving and
        // lateness share one figure.
        tv_late.setText(tlate_1 + tlate_2 + "次");
        tv_ask_for_leave.setText(task + "次");
    }

    /**
     * Zeroes the totals, empties the list and puts the empty view in its loading state. It uses
     * adapter and emptyView, so it may run only after initReceiver has created them.
     */
    private void registerOffsiteReceiver() {
        attendanceTotal = null;
        tv_normal_rate.setText("0%");
        tv_lack.setText("0次");
        tv_late.setText("0次");
        tv_ask_for_leave.setText("0次");
        items.clear();
        adapter.notifyDataSetChanged();
        emptyView.showLoading();
    }

    @Override
    public void onPositionChanged(int position) {
        // The position indexes items directly, the same list the adapter draws.
        SignSummaryItem item = items.get(position);
        Intent intent = new Intent(SignSummaryActivity.this, UserSignHistoryActivity.class);
        intent.putExtra("AccountID", item.getAccountID());
        intent.putExtra("JoinTime", item.getJoinTime());
        intent.putExtra("name", item.getName());
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        // The history screen gets the selected year and month plus the day value from
        // getDayIfSameMonth.
        intent.putExtra("day", AppUtils2.getDayIfSameMonth(year, month));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter:
                Bundle bundle = new Bundle();
                // The filter opens ShowItemSignSummaryFragment in a fragment screen with both
                // flags false and click type 3.
                bundle.putBoolean("isShowAll", false);
                bundle.putBoolean("isContainsExternal", false);
                bundle.putInt("clickType", 3);
                AppUtils2.startFragmentActivityFromActivity(activity, ShowItemSignSummaryFragment.class, bundle, R.string.administor_sign_summary);
                break;
            case R.id.tv_search:
                // The search screen is started with no extras.
                Intent intent = new Intent(SignSummaryActivity.this, DepartmentSearchResultActivity.class);
                startActivity(intent);
                break;
        }
    }
}
