/*
 * Lists the discussion groups of one topic and dismisses the ones the user checks. The topic code
 * from the launching intent goes into every list request. Sort-segment clicks and pull-to-refresh
 * both call loadData, and each successful response installs a new DeleteTopicAdapter. delete
 * confirms through a dialog and then sends one deleteGroup request per checked item. Those
 * callbacks share finishedCount and successCount to tell when the batch is done and whether to
 * reload.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;
import java.util.Collections;

import qz.cn.com.oa.adapter.DeleteTopicAdapter;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SegmentedControl;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.dialog.ButtonDialog;
import listener.PositionCallback;
import qz.cn.com.oa.model.TopicItem;
import qz.cn.com.oa.model.params.GetInactiveGroupParam;
import qz.cn.com.oa.model.params.ToDismissGroupParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class DeleteTopicActivity extends BaseActivity implements PositionCallback{

    @Bind(R.id.recycler_view)
    PullToRefreshRecyclerView recycler_view;

    @Bind(R.id.hv_head)
    HeadView hv_head;

    private MyEmptyView emptyView;

    private int sortType = 1; //1 by activity ; 0 by creation time
    private int finishedCount = 0;
    private int successCount = 0;

    private String topicCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_topics);
        ButterKnife.bind(this);
        emptyView = new MyEmptyView(this);

        // The topic code is read before the list is set up, so any load started while the
        // segmented control is configured already carries it.
        initReceiver();
        unregisterOffsiteReceiver();
        registerOffsiteReceiver();
    }

    private void initReceiver() {
        Intent intent = getIntent();

        topicCode = intent.getStringExtra("code");
    }

    private void registerOffsiteReceiver() {
        hv_head.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks every row of whichever adapter is attached at the time of the tap; each
                // load swaps in a new adapter.
                adapter.selectAll();
            }
        });
    }

    private void unregisterOffsiteReceiver() {
        // Relies on onCreate having built emptyView first; it shows the loading, failure and
        // no-data states.
        recycler_view.setEmptyView(emptyView);

        SegmentedControl segmentedControl = new SegmentedControl(this);

        ArrayList<String> values = new ArrayList<>();
        values.add(" 按活跃度 ");
        values.add("按创建时间");
        segmentedControl.setValue(values);
        segmentedControl.setClickPositionListener(new PositionCallback() {
            @Override
            public void onPositionChanged(int position) {
                // Segment 0 maps to sortType 1 and segment 1 maps to sortType 0.
                if (0 == position) {
                    sortType = 1;
                } else if (1 == position) {
                    sortType = 0;
                }
                emptyView.showLoading();
                // An empty adapter goes in before the request, so rows from the old order vanish
                // while the empty view shows loading.
                adapter = new DeleteTopicAdapter(recycler_view.getRefreshableView(), new ArrayList<TopicItem>());
                adapter.setCheckListener(DeleteTopicActivity.this);
                recycler_view.getRefreshableView().setAdapter(adapter);
                loadData(false);
            }
        });
        segmentedControl.setClickPos(0);

        hv_head.setCenterView(segmentedControl);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recycler_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData(false);
            }
        });
        recycler_view.getRefreshableView().setLayoutManager(layoutManager);

        recycler_view.getRefreshableView().addItemDecoration(
                new DrawableDividerDecoration(this, R.drawable.shape_divider, AppUtils.dpToPx(DeleteTopicActivity.this, 45)));
    }

    /**
     * Passing true shows the activity-wide loading indicator, which is used after a delete. Both
     * callbacks dismiss that indicator and end the pull-to-refresh.
     */
    public void loadData(boolean loading) {
        if (loading) {
            showLoading();
        }

        GetInactiveGroupParam param = new GetInactiveGroupParam(500, sortType, topicCode);

        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel resDataList) {
                // A null response or a flag of zero or less only shows a pull-to-refresh hint and
                // keeps the current adapter.
                if (resDataList==null || resDataList.getFlag() <= 0) {
                    emptyView.setAlert("数据获取失败，" + " 下拉刷新试试");
                } else {
                    ArrayList<TopicItem> topicItems = (ArrayList<TopicItem>) resDataList.getRows();
                    // For sortType 0 the rows are shown in the reverse of the server's order.
                    if (sortType == 0) {
                        Collections.reverse(topicItems);
                    }

                    // Replacing the adapter clears any rows the user had checked, after every
                    // successful load.
                    adapter = new DeleteTopicAdapter(recycler_view.getRefreshableView(), topicItems);
                    adapter.setCheckListener(DeleteTopicActivity.this);
                    recycler_view.getRefreshableView().setAdapter(adapter);

                    if (topicItems.size() > 0) {
                        emptyView.hide();
                    } else {
                        emptyView.setAlert(getString(R.string.no_data_alert));
                    }
                }
                recycler_view.onRefreshComplete();
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                emptyView.setAlert("数据获取失败，" + " 下拉刷新试试");
                recycler_view.onRefreshComplete();
                dismissLoading();
            }
        });
    }

    /**
     * Null until the segmented control or a load installs an adapter; delete does nothing while it
     * is null.
     */
    private DeleteTopicAdapter adapter = null;

    @Override
    public void onPositionChanged(int position) {

    }

    @OnClick(R.id.tv_delete)
    public void delete() {
        if (null != adapter) {
            if (adapter.getCheckedTopics().size() > 0) {

                // The list is captured when the dialog opens, so the batch covers exactly the rows
                // checked at that moment.
                final ArrayList<TopicItem> checked = adapter.getCheckedTopics();

                final ButtonDialog dialog = new ButtonDialog(this);

                dialog.setContent("确定要解散选中的讨论组？");

                dialog.getSureButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                        // The counters reset for each batch. All requests go out without waiting,
                        // and checked.size() tells each callback how many responses to expect.
                        finishedCount = 0;
                        successCount = 0;
                        for (TopicItem item: checked) {
                            deleteGroup(checked.size(), item.getGroupID());
                        }

                        // The dialog closes at once while the requests are still running; the
                        // loading indicator stays until the batch finishes.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * Example: three groups are checked; two answer with flag > 0 and one with flag 0. The last
     * callback lifts finishedCount to 3 with successCount at 2, so a success toast shows and the
     * list reloads.
     */
    public void deleteGroup(final int count, final String groupId) {
        ToDismissGroupParam param = new ToDismissGroupParam(groupId);

        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel resData) {
                if (resData != null && resData.getFlag()> 0) {
                    successCount++;
                }
                finishedCount++;
                if (finishedCount == count) {
                    if (successCount > 0) {
                        AppUtils.showToast(DeleteTopicActivity.this, "清理成功");
                        loadData(true);
                    } else {
                        // When no group succeeded, the message comes from whichever response
                        // arrived last, or a generic text if that response was null.
                        AppUtils.showToast(DeleteTopicActivity.this, resData == null ? "清理失败" : resData.getMsg());
                    }
                    dismissLoading();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors count toward finishedCount but never toward successCount. If the final
                // callback is an error, only the loading indicator is dismissed.
                recycler_view.onRefreshComplete();
                finishedCount++;
                if (finishedCount == count) {
                    dismissLoading();
                }
            }
        });
    }

}
