/*
 * Base fragment for a pull-to-refresh list whose data is held in an ExpandableAdapter rather than
 * in a field list. onCreateView binds the layout, sets up the RecyclerView with spacing, a linear
 * layout manager, an empty view and the subclass adapter, calls initViews, and only then starts
 * the first load. loadData builds a request from createParam. On a positive flag it clears the
 * adapter, passes the rows to onDataLoaded, and then gives them to adapter.setData. A pull runs
 * the same loadData.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.util.ArrayList;

import qz.cn.com.oa.R;
import qz.cn.com.oa.adapter.ExpandableAdapter;
import qz.cn.com.oa.component.BottomSpaceDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.model.params.BaseHttpParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.ListStateHelper;

/**
 * 用于带有下拉刷新控件的列表界面
 */
public abstract class RefreshTreeListFragment<T> extends BaseFragment {
    @Bind(R.id.refreshRv)
    PullToRefreshRecyclerView refreshRv;
    @Bind(R.id.lLayoutContent)
    LinearLayout lLayoutContent;

    private MyEmptyView emptyView = null;
    protected ExpandableAdapter<T> adapter = null;

    protected int getLayoutId() {
        return R.layout.layout_refresh_recyclerview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = ViewUtils.inflateView(container, getLayoutId());
        ButterKnife.bind(this, contentView);

        initRecyclerView();
        // Unlike RefreshListFragment, initViews runs before the first request, so createParam may
        // rely on what initViews sets up.
        initViews();

        //加载数据
        loadData();

        return contentView;
    }

    protected abstract void initViews();

    protected int getSpaceHeight() {
        return ViewUtils.getDimensionPixels(baseActivity, R.dimen.space_height);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = refreshRv.getRefreshableView();

        //取消item改变的动画
        ViewUtils.disableChangeAnimations(recyclerView);

        //设置间距
        int spaceHeight = getSpaceHeight();
        recyclerView.addItemDecoration(new BottomSpaceDecoration(baseActivity, spaceHeight));
        //线性显示
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        //设置emptyview
        emptyView = new MyEmptyView(baseActivity);
        refreshRv.setEmptyView(emptyView);
        //创建适配器
        adapter = createAdapter(baseActivity);

        recyclerView.setAdapter(adapter);

        //设置刷新监听器
        refreshRv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                // A pull reloads everything through the same path as the first load.
                loadData();
            }
        });
    }

    protected void notifyAdapter(final ExpandableAdapter<T> adapter) {
        adapter.notifyDataSetChanged();
    }

    public void loadData() {
        BaseHttpParam param = createParam();
        // With null params nothing is sent and no completion call is made.
        if (param != null) {
            AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
                @Override
                public void onSuccess(BaseModel model) {
                    if (model.getFlag() > 0) {
                        ArrayList<T> rows = castRows(model.getRows());

                        if (rows != null) {
                            // adapter.clear runs before onDataLoaded, so the hook sees the new
                            // rows while the adapter is empty; setData then fills it.
                            adapter.clear();

                            //当数据全部到达的时候
                            onDataLoaded(rows);

                            adapter.setData(rows);

                            notifyAdapter(adapter);
                        }

                        // Also reached when rows is null, which keeps the previous data on screen
                        // and still reports success.
                        setRefreshComplete(true);
                    } else {
                        // A flag of zero or less shows the server message and ends the refresh as
                        // failed; there is no onRequestFailed hook here.
                        AppUtils.showToast(baseActivity, model.getMsg());
                        setRefreshComplete(false);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    setRefreshComplete(false);
                }
            });
        }
    }

    protected ArrayList<T> castRows(Object rows) {
        // Only casts, so the rows must already be an ArrayList unless a subclass overrides this to
        // convert them.
        return (ArrayList<T>) rows;
    }

    protected void onDataLoaded(ArrayList<T> items) {
    }

    protected abstract BaseHttpParam createParam();

    /**
     * The empty state follows what adapter.getNodes() returns, not the rows last received.
     */
    public void setRefreshComplete(boolean success) {
        //设置刷新完成
        ListStateHelper.showListState(refreshRv, emptyView, this.adapter.getNodes(), success);
    }

    protected abstract ExpandableAdapter<T> createAdapter(Context context);
}
