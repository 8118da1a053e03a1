/*
 * Base fragment for a pull-to-refresh list fed by an HTTP request. onCreateView binds the layout,
 * sets up the inner RecyclerView with spacing, a linear layout manager, an empty view and the
 * subclass adapter built over items, starts the first load, and then calls initViews. Each load or
 * pull builds a request from createParam and sends it through AppUtils2.sendRequest. On a positive
 * flag it replaces the contents of items and notifies the adapter; other flags and errors end the
 * refresh as failed. Subclasses customise the flow through castRows, onDataChanged and
 * onRequestFailed.
 */
package qz.cn.com.oa.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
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
import java.util.List;

import qz.cn.com.oa.R;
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
public abstract class RefreshListFragment<T> extends BaseFragment {
    @Bind(R.id.refreshRv)
    PullToRefreshRecyclerView refreshRv;
    @Bind(R.id.lLayoutContent)
    LinearLayout lLayoutContent;

    private MyEmptyView emptyView = null;
    protected ArrayList<T> items = new ArrayList<>();
    /**
     * Built by createAdapter over this same items list, so changes to items appear after
     * notifyAdapter.
     */
    private Adapter adapter = null;

    protected int getLayoutId() {
        return R.layout.layout_refresh_recyclerview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = ViewUtils.inflateView(container, getLayoutId());
        ButterKnife.bind(this, contentView);

        initRecyclerView();
        initViews();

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
        adapter = createAdapter(baseActivity, items);

        recyclerView.setAdapter(adapter);

        //设置刷新监听器
        refreshRv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                // A pull reloads the whole list from createParam; this class does no paging.
                refreshData();
            }
        });

        //加载数据
        loadData();
    }

    /**
     * Runs inside initRecyclerView, before initViews, so createParam must already work at that
     * point. Override this to change only the first load.
     */
    protected void loadData() {
        refreshData();
    }

    protected void notifyAdapter(final Adapter adapter) {
        adapter.notifyDataSetChanged();
    }

    public void refreshData() {
        BaseHttpParam param = createParam();
        // Without params no request is sent, and onRefreshComplete is called directly so that a
        // pull which started this is still finished.
        if (param == null) {
            refreshRv.onRefreshComplete();
        } else {
            AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
                @Override
                public void onSuccess(BaseModel model) {
                    // A positive flag counts as success. A zero or negative flag shows the server
                    // message as a toast and goes to onRequestFailed, whose default ends the
                    // refresh as failed.
                    if (model.getFlag() > 0) {
                        // By default castRows only casts the raw rows, so they must already be an
                        // ArrayList unless a subclass overrides castRows; otherwise a
                        // ClassCastException is thrown here.
                        ArrayList<T> rows = castRows(model.getRows());

                        updateData(rows);
                    } else {
                        AppUtils.showToast(baseActivity, model.getMsg());

                        onRequestFailed(model.getFlag());
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    // Errors show no toast here; the refresh simply ends as failed.
                    setRefreshComplete(false);
                }
            });
        }
    }

    protected void updateData(List<T> items) {
        // A null list leaves the old items in place but still ends the refresh as successful.
        if (items != null) {
            this.items.clear();

            //当数据全部到达的时候
            onDataChanged(items);

            // onDataChanged runs between clear and addAll, so a subclass sees the new rows while
            // this.items is still empty. Example: with 5 old rows, 3 new rows arrive; items is
            // cleared to 0, the hook gets the 3, and items then holds 3.
            this.items.addAll(items);

            notifyAdapter(adapter);
        }

        setRefreshComplete(true);
    }

    protected void onRequestFailed(int flag) {
        // Subclasses override this to react to particular flags; the toast has already been shown.
        setRefreshComplete(false);
    }

    protected ArrayList<T> castRows(Object rows) {
        return (ArrayList<T>) rows;
    }

    protected void onDataChanged(List<T> items) {
    }

    protected abstract BaseHttpParam createParam();

    /**
     * Hands the refresh view, the empty view, the current items and the success flag to
     * ListStateHelper, which decides what to show.
     */
    public void setRefreshComplete(boolean success) {
        //设置刷新完成
        ListStateHelper.showListState(refreshRv, emptyView, this.items, success);
    }

    public void updateEmptyView() {
        // Hides the empty view whether or not items is empty.
        emptyView.hide();
    }

    public void addHeaderView(final int index, final View headerView) {
        // Inserts into the content layout that holds the refresh view, not as a RecyclerView row;
        // index is the position among lLayoutContent's children.
        lLayoutContent.addView(headerView, index);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    protected RecyclerView getRecyclerView() {
        return refreshRv.getRefreshableView();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public LinearLayout getContentLayout() {
        return lLayoutContent;
    }

    protected abstract Adapter createAdapter(Context context, ArrayList<T> items);
}
