/*
 * Shows the workflow schemes of one type as a pull-to-refresh list and opens an approval form for
 * the one tapped. onCreate binds views and then sets up the list, which requests the schemes
 * straight away; each pull sends the same request again. A successful response replaces
 * workFlowItems and installs a fresh adapter whose rows are the scheme names in the same order.
 * Because of that shared order, a tapped position indexes straight into workFlowItems when the
 * next screen's extras are built.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.ItemAdapter;
import qz.cn.com.oa.component.BottomSpaceDecoration;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import listener.PositionCallback;
import qz.cn.com.oa.model.WorkFlowSchemeItem;
import qz.cn.com.oa.model.params.GetWorkflowTypeParam;
import qz.cn.com.oa.util.AppUtils2;

/**
 * Registered as the adapter's item-click callback, so onPositionChanged receives list positions.
 */
public class SelectWorkFlowTypeActivity extends BaseActivity implements PositionCallback {

    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView recycler_view;

    /**
     * Type extra from the launching intent, -1 when absent; it is sent with every load and
     * forwarded to the approval screen.
     */
    private int type;
    private String typeName;

    /**
     * Last successfully loaded schemes; null until the first success, and it keeps its old
     * contents when a response has a non-positive flag.
     */
    private ArrayList<WorkFlowSchemeItem> workFlowItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_flow_type);
        ButterKnife.bind(this);
        initReceiver();
    }

    private void initReceiver() {
        type = getIntent().getIntExtra("Type", -1);
        typeName = getIntent().getStringExtra("TypeName");
        recycler_view.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        getResources().getDimension(R.dimen.divider_margin_left_small1);
        BottomSpaceDecoration spaceDecoration;
        spaceDecoration = new BottomSpaceDecoration(activity, ViewUtils.getDimensionPixels(activity, R.dimen.space_height_middle));
        recycler_view.getRefreshableView().addItemDecoration(spaceDecoration);
        recycler_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadWorkFlowTypes(type);
            }
        });
        loadWorkFlowTypes(type);
    }

    private void loadWorkFlowTypes(int type) {
        GetWorkflowTypeParam param = new GetWorkflowTypeParam(type);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                // Only a non-null response with a positive flag rebuilds the list; otherwise the
                // previous adapter stays in place.
                if (response != null && response.getFlag() > 0) {
                    workFlowItems = (ArrayList<WorkFlowSchemeItem>) response.getRows();
                    ArrayList<String> items = new ArrayList<String>();
                    for (WorkFlowSchemeItem type : workFlowItems) {
                        items.add(type.getName());
                    }
                    ItemAdapter adapter = new ItemAdapter(SelectWorkFlowTypeActivity.this, items);
                    // An empty result still gets a new adapter, so the footer shows the empty-list
                    // message in place of earlier rows.
                    if (workFlowItems.size() == 0) {
                        adapter.setFooterTextRes(R.string.select_workflow_type_empty_alert);
                    } else {
                        // typeName fills the %s; when the TypeName extra was missing,
                        // String.format writes the text null there.
                        String text = String.format("提示：请根据您的需求，选择上述%s流程", typeName);
                        adapter.setFooterText(text);
                    }
                    recycler_view.getRefreshableView().setAdapter(adapter);
                    adapter.setShowIcon(true);
                    adapter.setOnItemClickListener(SelectWorkFlowTypeActivity.this);
                }
                // Runs after both accepted and rejected responses, so the pull indicator and the
                // loading overlay end in either case, as they also do in onError.
                recycler_view.onRefreshComplete();
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, String msg) {
                recycler_view.onRefreshComplete();
                dismissLoading();
            }
        });
    }

    @Override
    public void onPositionChanged(int position) {
        Intent intent = new Intent(this, SubmitApprovalActivity.class);
        // position comes from the adapter built over this same list, so tapping the third row
        // reads workFlowItems.get(2).
        intent.putExtra("ID", workFlowItems.get(position).getID());
        intent.putExtra("Type", type);
        intent.putExtra("Title", workFlowItems.get(position).getName());
        startActivity(intent);
    }
}
