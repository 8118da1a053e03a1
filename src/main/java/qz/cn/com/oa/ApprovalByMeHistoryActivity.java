/*
 * Lists workflow apply records in a pull-to-refresh RecyclerView, paged 15 at a time. onCreate
 * binds the list, then initReceiver sets up the empty view, layout, divider, adapter and refresh
 * listener and triggers the first load. loadData requests from offset 0 on refresh or from the
 * current item count when appending. Its callback updates the items list shared with the adapter
 * and the empty view. Tapping a row opens ApprovalProcessActivity for that item with isMyApply
 * always true.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.WorkFlowMyApplyAdapter;
import listener.PositionCallback;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.MyApplyItem;
import qz.cn.com.oa.model.params.WorkFlowGetMyApplyRecordsParam;

public class ApprovalByMeHistoryActivity extends BaseActivity implements PositionCallback {

    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;
    private qz.cn.com.oa.component.MyEmptyView emptyView = null;

    /**
     * Shared with the adapter, so every change is followed by notifyDataSetChanged, and tap
     * positions index directly into it.
     */
    private ArrayList<MyApplyItem> items = new ArrayList<MyApplyItem>();
    private WorkFlowMyApplyAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_by_me_history);
        // Binding must come first because initReceiver uses refreshRecyclerView immediately.
        ButterKnife.bind(this);
        initReceiver();
    }

    private void initReceiver() {
        emptyView = new MyEmptyView(this);
        // Unlike the apply list, no loading state is shown here before the first response.
        refreshRecyclerView.setEmptyView(emptyView);

        refreshRecyclerView.getRefreshableView().setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        float v = getResources().getDimension(R.dimen.divider_margin_left_small);
        refreshRecyclerView.getRefreshableView()
                .addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider, (int)v));
        refreshRecyclerView.getRefreshableView().setLayoutManager(mLayoutManager);
        adapter = new WorkFlowMyApplyAdapter(this, items);
        adapter.setOnItemClickListener(this);
        refreshRecyclerView.getRefreshableView().setAdapter(adapter);

        // Pull-down reloads from offset 0 and pull-up appends the next page. The widget's mode
        // decides which gestures are enabled.
        refreshRecyclerView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<RecyclerView> refreshView) {
                        loadData(true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<RecyclerView> refreshView) {
                        loadData(false);
                    }

                });
        loadData(true);
    }

    private void loadData(final boolean refresh) {
        // Example: with 15 items loaded, a pull-up sends offset 15 and size 15, while a refresh
        // sends offset 0.
        WorkFlowGetMyApplyRecordsParam request = new WorkFlowGetMyApplyRecordsParam(refresh ? 0 : items.size(), 15);
        AppUtils2.sendRequest(activity, request, new HttpCallback() {
            @Override public void onSuccess(BaseModel model) {
                if (model != null) {
                    if (model.getFlag() > 0) {
                        ArrayList<MyApplyItem> array = (ArrayList<MyApplyItem>) model.getRows();
                        if (refresh) {
                            // Cleared only once a page has arrived, so a failed refresh leaves the
                            // previous rows in place.
                            items.clear();
                        }
                        items.addAll(array);
                        adapter.notifyDataSetChanged();
                        // An empty page on refresh shows the no-data alert. An empty appended page
                        // changes nothing visible.
                        if (items.size() == 0) {
                            emptyView.setAlert(getString(R.string.no_data_alert));
                        } else {
                            emptyView.hide();
                        }
                    } else {
                        // A flag of zero or below means the request failed. Its message is shown
                        // as a toast, and the alert appears only over an empty list.
                        if (items.size() == 0) {
                            emptyView.setAlert("获取失败，下拉刷新试试");
                        }
                        AppUtils.showToast(ApprovalByMeHistoryActivity.this, model.getMsg());
                    }
                } else {
                    if (items.size() == 0) {
                        emptyView.setAlert("获取失败，下拉刷新试试");
                    }
                    AppUtils.showToast(ApprovalByMeHistoryActivity.this, "获取失败！");
                }
                // The refresh indicator is stopped on both the success and error paths, so the
                // user can pull again.
                refreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                AppUtils.showToast(ApprovalByMeHistoryActivity.this, "获取失败！");
                if (items.size() == 0) {
                    emptyView.setAlert("获取失败，下拉刷新试试");
                }
                refreshRecyclerView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPositionChanged(int position) {
        MyApplyItem myApplyItem = items.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("Type", myApplyItem.getType());
        bundle.putInt("ID", myApplyItem.getID());

        // Every history record opens in my-apply mode, unlike the remind branch of
        // ApprovalByMeActivity.
        bundle.putBoolean("isMyApply", true);
        ActivityLauncher.startActivity(this, ApprovalProcessActivity.class, bundle);
    }
}
