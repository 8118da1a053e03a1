/*
 * Shows two swipeable lists of MyApplyItem records, one fetched with GetMyApproveParam and one
 * with GetMyApproveAlreadyParam, under a segmented tab control placed in the header. The tab
 * control and the ViewPager drive each other: tapping a segment moves the pager, and selecting a
 * page moves the tab highlight. Each page's pull-to-refresh list, adapter, empty view and backing
 * ArrayList are set up the first time the pager asks for that page, which also starts that page's
 * first load through AppUtils2.sendRequest. Item taps from both adapters come back to
 * onPositionChanged, which picks the list by the current tab and opens ApprovalProcessActivity.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.WorkFlowMyApplyAdapter;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SegmentedControl;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import listener.PositionCallback;
import qz.cn.com.oa.model.MyApplyItem;
import qz.cn.com.oa.model.params.GetMyApproveAlreadyParam;
import qz.cn.com.oa.model.params.GetMyApproveParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * Implements PositionCallback so both list adapters can pass item taps back to this activity.
 */
public class MyApprovalActivity extends BaseActivity implements PositionCallback {
    @Bind(R.id.hv_head)HeadView hv_head;
    @Bind(R.id.view_pager) ViewPager view_pager;

    /**
     * Created in initReceiver and later read by onPositionChanged to tell which list a tapped
     * position belongs to.
     */
    private SegmentedControl tabView = null;

    /**
     * Both lists stay null until the pager first instantiates their page, and instantiateItem uses
     * that null to decide whether to build them.
     */
    private PullToRefreshRecyclerView pendingList;
    private PullToRefreshRecyclerView approvedList;

    private WorkFlowMyApplyAdapter pendingAdapter;
    private WorkFlowMyApplyAdapter approvedAdapter;

    private MyEmptyView pendingEmptyView;
    private MyEmptyView approvedEmptyView;

    /**
     * Handed to the adapters and never reassigned; the load callbacks clear and append to them in
     * place, then call notifyDataSetChanged.
     */
    private ArrayList<MyApplyItem> pendingItems = new ArrayList<>();
    private ArrayList<MyApplyItem> approvedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_approval);
        // Binding must come before initReceiver, which uses hv_head and view_pager straight away.
        ButterKnife.bind(this);
        initReceiver();
    }

    @Override
    public String getHeadTitle() {
        return ViewUtils.getStringRes(activity, R.string.certification_of_mine);
    }

    /**
     * Builds the two-segment tab control, the two-page pager adapter and the listeners that keep
     * tab and page in step.
     */
    private void initReceiver() {
        tabView = new SegmentedControl(this);

        ArrayList<String> values = new ArrayList<>();
        values.add("待我审批");
        values.add("我已审批");

        tabView.setValue(values);
        // Tapping a segment moves the pager to the page with the same index.
        tabView.setClickPositionListener(new PositionCallback() {
            @Override
            public void onPositionChanged(int pos) {
                view_pager.setCurrentItem(pos);
            }
        });

        hv_head.setCenterView(tabView);
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is fixed at two; position 0 is the GetMyApproveParam list and any
                // other position is the other list.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (position == 0) {
                    // The page is built only on its first request; later requests re-add the same
                    // list object, so its items and scroll state carry over.
                    if (pendingList == null) {
                        registerOffsiteReceiver();
                    }
                    container.addView(pendingList);
                    return pendingList;
                } else {
                    if (approvedList == null) {
                        unregisterOffsiteReceiver();
                    }
                    container.addView(approvedList);
                    return approvedList;
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaches every child of the container, not only the given object, while the list
                // fields stay set for reuse.
                container.removeAllViews();
            }
        });

        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates the tab highlight, which onPositionChanged depends on to choose
                // the right item list.
                tabView.setClickPos(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the first segment as selected to match the pager's starting page.
        tabView.setClickPos(0);
    }

    /**
     * Builds the page-0 list with adapter display mode 2, an empty view, a divider and refresh
     * listeners, then starts the first load. It runs only once, because instantiateItem calls it
     * only while pendingList is null.
     */
    private void registerOffsiteReceiver() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        pendingList = (PullToRefreshRecyclerView) AppUtils.inflateView(this, R.layout.layout_pull_recyclerview_both);
        pendingList.getRefreshableView().setLayoutManager(manager);

        pendingEmptyView = new MyEmptyView(this);
        pendingAdapter = new WorkFlowMyApplyAdapter(this, pendingItems);
        pendingAdapter.setDisplayMode(2);
        pendingAdapter.setOnItemClickListener(this);
        pendingList.getRefreshableView().setAdapter(pendingAdapter);
        pendingList.setEmptyView(pendingEmptyView);
        // The empty view shows loading until the first response replaces it with an alert or hides
        // it.
        pendingEmptyView.showLoading();

        // getDimension returns pixels as a float, and the int cast truncates, so 15.75 becomes a
        // 15-pixel margin.
        float marginLeft = getResources().getDimension(R.dimen.divider_margin_left);
        pendingList.getRefreshableView().addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider, (int)marginLeft));

        // Pulling down reloads from the start and replaces the rows; pulling up appends the next
        // batch.
        pendingList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadPending(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadPending(false);
            }
        });

        loadPending(true);
    }

    /**
     * Builds the page-1 list the same way but with display mode 1, and starts its first load;
     * instantiateItem calls it only while approvedList is null.
     */
    private void unregisterOffsiteReceiver() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        approvedList = (PullToRefreshRecyclerView) AppUtils.inflateView(this, R.layout.layout_pull_recyclerview_both);
        approvedList.getRefreshableView().setLayoutManager(manager);

        approvedEmptyView = new MyEmptyView(this);
        approvedList.setEmptyView(approvedEmptyView);
        approvedEmptyView.showLoading();

        approvedAdapter = new WorkFlowMyApplyAdapter(this, approvedItems);
        approvedAdapter.setDisplayMode(1);
        approvedAdapter.setOnItemClickListener(this);
        approvedList.getRefreshableView().setAdapter(approvedAdapter);
        float marginLeft = getResources().getDimension(R.dimen.divider_margin_left);
        approvedList.getRefreshableView().addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider, (int)marginLeft));

        approvedList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadApproved(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadApproved(false);
            }
        });
        loadApproved(true);
    }

    /**
     * Requests one batch for the page-0 list and merges it into pendingItems in the callback, then
     * updates the empty view and ends the refresh indicator.
     */
    private void loadPending(final boolean refresh) {
        // The first argument is 0 on a refresh and otherwise the count already held, and the
        // second is always 15. With 30 items loaded, a pull-up sends (30, 15), while a pull-down
        // sends (0, 15).
        GetMyApproveParam param = new GetMyApproveParam(refresh ? 0 : pendingItems.size(), 15);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel != null && baseModel.getFlag() > 0) {
                    ArrayList<MyApplyItem> rows = (ArrayList<MyApplyItem>) baseModel.getRows();
                    // Clearing happens only when a successful response arrives, so old rows stay
                    // visible while the request runs and survive a failed refresh.
                    if (refresh) {
                        pendingItems.clear();
                    }
                    pendingItems.addAll(rows);
                    pendingAdapter.notifyDataSetChanged();
                    // With no rows even after success, the empty view shows the no-data alert;
                    // otherwise it is hidden so the list shows.
                    if (pendingItems.size() == 0) {
                        pendingEmptyView.setAlert(getString(R.string.no_data_alert));
                    } else {
                        pendingEmptyView.hide();
                    }
                } else {
                    // A failure replaces the empty view text only when nothing is loaded; existing
                    // rows stay and only the toast reports the failure.
                    if (pendingItems.size() == 0) {
                        pendingEmptyView.setAlert("获取失败，下拉刷新试试");
                    }
                    // A non-null model supplies its own message for the toast, and a null model
                    // gets the fixed text.
                    AppUtils.showToast((Context) MyApprovalActivity.this, baseModel != null ? baseModel.getMsg() : "获取失败");
                }
                // onRefreshComplete runs on every outcome so the pull-to-refresh indicator always
                // stops.
                pendingList.onRefreshComplete();
            }

            @Override
            public void onError(int code, String s) {
                AppUtils.showToast((Context) MyApprovalActivity.this, "获取失败");
                if (pendingItems.size() == 0) {
                    pendingEmptyView.setAlert("获取失败，下拉刷新试试");
                }
                pendingList.onRefreshComplete();
            }
        });
    }

    /**
     * Mirrors loadPending for the page-1 list, using GetMyApproveAlreadyParam, approvedItems and
     * approvedEmptyView with the same 0-or-count and 15 arguments.
     */
    private void loadApproved(final boolean refresh) {
        GetMyApproveAlreadyParam param = new GetMyApproveAlreadyParam(refresh ? 0 : approvedItems.size(), 15);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (baseModel != null && baseModel.getFlag() > 0) {
                    ArrayList<MyApplyItem> rows = (ArrayList<MyApplyItem>) baseModel.getRows();
                    if (refresh) {
                        approvedItems.clear();
                    }
                    approvedItems.addAll(rows);
                    approvedAdapter.notifyDataSetChanged();
                    if (approvedItems.size() == 0) {
                        approvedEmptyView.setAlert(getString(R.string.no_data_alert));
                    } else {
                        approvedEmptyView.hide();
                    }
                } else {
                    if (approvedItems.size() == 0) {
                        approvedEmptyView.setAlert("获取失败，下拉刷新试试");
                    }
                    AppUtils.showToast((Context) MyApprovalActivity.this, baseModel != null ? baseModel.getMsg() : "获取失败");
                }
                approvedList.onRefreshComplete();
            }

            @Override
            public void onError(int code, String s) {
                AppUtils.showToast((Context) MyApprovalActivity.this, "获取失败");
                if (approvedItems.size() == 0) {
                    approvedEmptyView.setAlert("获取失败，下拉刷新试试");
                }
                approvedList.onRefreshComplete();
            }
        });
    }

    /**
     * Receives taps from both adapters, where position indexes the backing list of the visible
     * page.
     */
    @Override
    public void onPositionChanged(int position) {
        MyApplyItem item;
        // The tab position is used as the page index, which holds only because onPageSelected and
        // the tab listener keep the two in step.
        if (tabView.getCurClickPos() == 0) {
            item = pendingItems.get(position);
        } else {
            item = approvedItems.get(position);
        }
        // The tapped item's Type and ID are passed as extras to ApprovalProcessActivity.
        Intent intent = new Intent(this, ApprovalProcessActivity.class);
        intent.putExtra("Type", item.getType());
        intent.putExtra("ID", item.getID());
        startActivity(intent);
    }
}
