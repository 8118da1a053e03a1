/*
 * Shows a paged list of workflow items in a pull-to-refresh RecyclerView, choosing between the
 * remind and apply requests from the isRemind intent extra. onCreate binds the views, then
 * initReceiver sets up the header, list, adapter and refresh listener and starts the first load.
 * loadData sends a 15-item page request whose offset is 0 on refresh or the current item count
 * when appending. Its callback merges the rows into the items list that the adapter displays.
 * Tapping a row opens ApprovalProcessActivity with that item's Type and ID.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.WorkFlowMyApplyAdapter;
import listener.PositionCallback;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.model.MyApplyItem;
import qz.cn.com.oa.model.params.BasePageParam;
import qz.cn.com.oa.model.params.WorkFlowGetMyApplyParam;
import qz.cn.com.oa.model.params.WorkFlowGetMyRemindParam;

/**
 * 我的申请列表，isRemind 为 true 时显示抄送我的
 */
public class ApprovalByMeActivity extends BaseActivity implements PositionCallback {
    
    @Bind(R.id.hv_head)
    HeadView hv_head;

    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;

    private MyEmptyView emptyView;
    
    private WorkFlowMyApplyAdapter adapter = null;
    /**
     * Backing list shared with the adapter. loadData changes it and onPositionChanged indexes into
     * it, so tap positions match the adapter's rows.
     */
    private ArrayList<MyApplyItem> items = new ArrayList<MyApplyItem>();
    /**
     * Read once from the intent. It picks both the request type and whether row taps pass
     * isMyApply.
     */
    private boolean remind = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_by_me);
        // Must run before initReceiver, which uses the bound header and list views straight away.
        ButterKnife.bind(this);
        initReceiver();
    }

    private void initReceiver() {
        remind = getIntent().getBooleanExtra("isRemind", false);
        if (remind) {
            hv_head.setCenterText("抄送我的");
        } else {
            // Only the non-remind list limits the gesture to pulling from the start. The remind
            // list keeps the widget's default mode.
            refreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            hv_head.getTv_action().setText("历史记录");
            hv_head.setRightTextVisible(true);
            hv_head.setRightTextOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ActivityLauncher.startActivity(ApprovalByMeActivity.this,ApprovalByMeHistoryActivity.class);
                }
            });
        }
        RecyclerView refreshableView = refreshRecyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setHasFixedSize(true);
        float v = getResources().getDimension(R.dimen.divider_margin_left_small);
        refreshableView.addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider, (int)v));
        adapter = new WorkFlowMyApplyAdapter(this, items);
        adapter.setOnItemClickListener(this);
        refreshRecyclerView.getRefreshableView().setAdapter(adapter);
        emptyView = new MyEmptyView(this);
        refreshRecyclerView.setEmptyView(emptyView);
        // The empty view shows a loading state until the first response either replaces it with an
        // alert or hides it.
        emptyView.showLoading();

        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() { @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            loadData(true);
        }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData(false);
            }
        });

        loadData(true);
    }

    private void loadData(final boolean refresh) {
        BasePageParam params;
        if (remind) {
            // Offset-based paging. With 30 items already loaded, a pull-up asks for offset 30 and
            // up to 15 more, while a refresh always asks from 0.
            params = new WorkFlowGetMyRemindParam(refresh ? 0 : items.size(), 15);
        } else {
            params = new WorkFlowGetMyApplyParam(refresh ? 0 : items.size(), 15);
        }

        AppUtils2.sendRequest(activity, params, new HttpCallback() {
            @Override public void onSuccess(BaseModel model) {
                if (model != null) {
                    if (model.getFlag() > 0) {
                        ArrayList<MyApplyItem> array = (ArrayList<MyApplyItem>) model.getRows();
                        if (refresh) {
                            // The list is cleared only after a successful response, so old rows
                            // stay visible if a refresh fails.
                            items.clear();
                        }
                        items.addAll(array);
                        adapter.notifyDataSetChanged();
                        // Checked after merging. An empty first page shows the no-data alert,
                        // while an empty later page leaves the existing rows shown.
                        if (items.size() == 0) {
                            emptyView.setAlert(getString(R.string.no_data_alert));
                        } else {
                            emptyView.hide();
                        }
                    } else {
                        // A failure alert replaces the empty view only when nothing is listed.
                        // Otherwise the toast alone reports it.
                        if (items.size() == 0) {
                            emptyView.setAlert("获取失败，下拉刷新试试");
                        }
                        AppUtils.showToast(ApprovalByMeActivity.this, model.getMsg());
                    }
                } else {
                    if (items.size() == 0) {
                        emptyView.setAlert("获取失败，下拉刷新试试");
                    }
                    AppUtils.showToast(ApprovalByMeActivity.this, "获取失败！");
                }
                // Runs at the end of every onSuccess branch, so the refresh indicator always
                // stops.
                refreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                AppUtils.showToast(ApprovalByMeActivity.this, "获取失败！");
                if (items.size() == 0) {
                    emptyView.setAlert("获取失败，下拉刷新试试");
                }
                refreshRecyclerView.onRefreshComplete();
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Asks the shared HTTP client to cancel requests associated with this activity once it is
        // destroyed.
        OAApplication.getInstance().createHttpClient().cancelRequests(this, false);
    }

    @Override
    public void onPositionChanged(int position) {
        MyApplyItem myApplyItem = items.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("Type", myApplyItem.getType());
        bundle.putInt("ID", myApplyItem.getID());

        // The isMyApply flag is set only for the apply list. Remind items are opened without it.
        if (!remind) {
            bundle.putBoolean("isMyApply", true);
        }
        ActivityLauncher.startActivity(this, ApprovalProcessActivity.class, bundle);
    }
}
