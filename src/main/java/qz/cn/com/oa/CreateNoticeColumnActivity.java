/*
 * Lists announcement columns from the server so one can be picked, and lets users with a given
 * power code add new ones. registerOffsiteReceiver fetches the list into noticeTypes, which
 * NoticeTypeAdapter displays directly. The fetch runs at start, on pull-to-refresh and after a
 * column is created. Tapping a row reaches onPositionChanged, which returns that NoticeType under
 * "type" with RESULT_OK, the key CreateAnnounceActivity reads.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.adapter.NoticeTypeAdapter;
import listener.PositionCallback;
import qz.cn.com.oa.component.DrawableDividerDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.model.NoticeType;
import qz.cn.com.oa.model.UserData;
import qz.cn.com.oa.model.params.CreateNoticeColumnParam;
import qz.cn.com.oa.model.params.GetNoticeTypeParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

public class CreateNoticeColumnActivity extends BaseActivity implements View.OnClickListener, PositionCallback {
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.tv_submit)
    TextView tv_submit;
    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;
    /**
     * The adapter is handed this same list, so it is only ever cleared and refilled in place,
     * never reassigned.
     */
    private ArrayList<NoticeType> noticeTypes = new ArrayList<NoticeType>();
    /**
     * Created in initReceiver before the first request is sent, because both request callbacks use
     * it.
     */
    private MyEmptyView emptyView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice);
        ButterKnife.bind(this);
        initReceiver();
        registerOffsiteReceiver();
    }

    private void initReceiver() {
        ArrayList<String> power = ((UserData)OAApplication.getInstance().getCurrentUser()).getPower();
        // The submit row's parent is shown, and the click listener attached, only when the current
        // user's power list contains this code. Otherwise the whole row is hidden and the button
        // has no listener.
        if (power.contains("CZ_00017")) {
            tv_submit.setOnClickListener(this);
            ((View)tv_submit.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View)tv_submit.getParent()).setVisibility(View.GONE);
        }

        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Dividers use shape_divider, with 8 dp converted to pixels.
        recyclerView.addItemDecoration(new DrawableDividerDecoration(this, R.drawable.shape_divider, AppUtils.dpToPx(this, 8.0F)));
        NoticeTypeAdapter adapter = new NoticeTypeAdapter(this, noticeTypes);
        adapter.setClickCallback(this);
        recyclerView.setAdapter(adapter);

        emptyView = new MyEmptyView(this);
        refreshRecyclerView.setEmptyView(emptyView);
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-to-refresh re-runs the same fetch, whose callbacks call onRefreshComplete.
                registerOffsiteReceiver();
            }
        });
    }

    private void registerOffsiteReceiver() {
        GetNoticeTypeParam param = new GetNoticeTypeParam();
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                if (response != null && response.getFlag() > 0) {
                    // Clear followed by addAll keeps the adapter's list reference and replaces the
                    // contents before notifyDataSetChanged.
                    noticeTypes.clear();
                    noticeTypes.addAll((ArrayList<NoticeType>) response.getRows());
                    refreshRecyclerView.getRefreshableView().getAdapter().notifyDataSetChanged();

                    // An empty successful result shows the no-data text. A failed response changes
                    // the empty view only when nothing is listed, so rows from an earlier load
                    // stay visible after a failed refresh.
                    if (noticeTypes.size() > 0) {
                        emptyView.hide();
                    } else {
                        emptyView.setAlert(getString(R.string.no_data_alert));
                    }
                } else if (noticeTypes.size() == 0) {
                    emptyView.setAlert("获取公告栏目失败");
                }

                // The refresh is ended in both the success and error callbacks, so the pull
                // indicator is released either way.
                refreshRecyclerView.onRefreshComplete();
                // The server message is toasted even when the load succeeded.
                AppUtils.showToast(CreateNoticeColumnActivity.this, response != null ? response.getMsg() : "获取公告栏目失败");
            }

            @Override
            public void onError(int statusCode, String message) {
                AppUtils.showToast(CreateNoticeColumnActivity.this, "获取公告栏目失败");
                if (noticeTypes.size() == 0) {
                    emptyView.setAlert("获取公告栏目失败");
                }

                refreshRecyclerView.onRefreshComplete();
            }
        });
    }

    private void createColumn(String columnName) {
        // The loading indicator is dismissed in both callbacks.
        showLoading();
        CreateNoticeColumnParam param = new CreateNoticeColumnParam(columnName);
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel response) {
                if (response != null && response.getFlag() > 0) {
                    et_name.setText("");
                    // On success the field is emptied and the list is fetched again, so the new
                    // column appears.
                    registerOffsiteReceiver();
                }
                AppUtils.showToast(CreateNoticeColumnActivity.this, response != null ? response.getMsg() : "公告栏目创建失败");
                dismissLoading();
            }

            @Override
            public void onError(int statusCode, String message) {
                AppUtils.showToast(CreateNoticeColumnActivity.this, "公告栏目创建失败");
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            String columnName = et_name.getText().toString();
            if (TextUtils.isEmpty(columnName)) {
                AppUtils.showToast(this, "栏目名称不能为空");
                return;
            }
            createColumn(columnName);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // position indexes noticeTypes directly, so it must come from the adapter built on this
        // same list.
        NoticeType type = noticeTypes.get(position);
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }
}
