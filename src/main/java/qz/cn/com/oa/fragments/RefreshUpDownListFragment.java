/*
 * Base fragment for a list that pages through server data, with pull-down refresh and pull-up
 * loading. onCreateView binds the layout, calls initViews, and then sets up the RecyclerView and
 * triggers the first refresh. loadData sets the page offset on the BasePageParam from the refresh
 * flag and the current item count. On a positive flag it appends rows to items or replaces them,
 * and it reports the outcome through setLoadComplete. The adapter is built over the same items
 * list, so notifyAdapter is enough to show changes.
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

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.BottomSpaceDecoration;
import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;
import qz.cn.com.oa.model.params.BasePageParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.ListStateHelper;

/**
 * Description:  一个使用了PullToRefreshView的fragment，支持上下拉刷新，
 * 该基类负责创建适配器，解析和保存数据，另外提供 对/错 两种数据加载结束的 方法
 */
public abstract class RefreshUpDownListFragment<T> extends BaseFragment {
    @Bind(R.id.refreshRecyclerView)
    PullToRefreshRecyclerView refreshRecyclerView;
    @Bind(R.id.lLayoutContent)
    LinearLayout lLayoutContent;

    /**
     * Private to this class; subclasses reach it through getItem and through the adapter they
     * built over it.
     */
    private ArrayList<T> items = new ArrayList<>();
    private Adapter adapter;

    private MyEmptyView emptyView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = ViewUtils.inflateView(container, R.layout.layout_refresh_recyclerview_both);

        ButterKnife.bind(this, contentView);

        // initViews runs before initRecyclerView, and so before createAdapter and the first
        // loadData.
        initViews();

        initRecyclerView();

        return contentView;
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = refreshRecyclerView.getRefreshableView();

        //取消item改变的动画
        ViewUtils.disableChangeAnimations(recyclerView);

        //设置间距
        int spaceHeight = ViewUtils.getDimensionPixels(baseActivity, R.dimen.space_height);
        recyclerView.addItemDecoration(new BottomSpaceDecoration(baseActivity, spaceHeight));
        //线性显示
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        //设置emptyview
        emptyView = new MyEmptyView(baseActivity);
        refreshRecyclerView.setEmptyView(emptyView);
        //创建适配器
        adapter = createAdapter(baseActivity, items);

        recyclerView.setAdapter(adapter);

        // Pull down reloads from offset 0; pull up asks for the rows after those already held.
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData(false);
            }
        });

        //启动时，载入数据
        loadData(true);
    }

    protected abstract void initViews();

    protected abstract Adapter createAdapter(Context context, ArrayList<T> items);

    //加载数据
    public void loadData(final boolean refresh) {
        BasePageParam param = createParam();
        if (param != null) {
            // Example: with 20 items held, a pull up sets skip to 20 so the next page starts after
            // them, and a pull down sets 0. createParam is called on each load, so a param object
            // it reuses has its skip overwritten every time.
            if (refresh) {
                param.setSkip(0);
            } else {
                param.setSkip(items.size());
            }

            AppUtils2.sendRequest(baseActivity, param, new HttpCallback() {
                @Override
                public void onSuccess(BaseModel model) {
                    if (model.getFlag() > 0) {
                        // Unchecked cast with no castRows hook, so the rows must already be an
                        // ArrayList.
                        ArrayList<T> rows = (ArrayList<T>) model.getRows();

                        if (rows != null) {

                            // Only a refresh clears. A pull up keeps the existing rows and
                            // appends, so onDataLoaded sees just the new page.
                            if (refresh){
                                //清空原有的数据
                                items.clear();
                            }

                            //当数据全部到达的时候
                            onDataLoaded(rows);

                            items.addAll(rows);

                            notifyAdapter(adapter);
                        }

                        // Reported as success even when rows was null, in which case items is left
                        // unchanged.
                        setLoadComplete(true);
                    } else {
                        AppUtils.showToast(baseActivity, model.getMsg());

                        // The server message is shown as a toast before the load ends as failed.
                        setLoadComplete(false);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    setLoadComplete(false);
                }
            });
        }
    }

    protected void onDataLoaded(ArrayList<T> rows) {
    }

    protected abstract BasePageParam createParam();

    public void setLoadComplete(boolean success) {
        // Passes the refresh view, the empty view, the item list and the success flag to
        // ListStateHelper, which decides what to show.
        ListStateHelper.showListState(refreshRecyclerView, emptyView, items, success);
    }

    protected void notifyAdapter(Adapter adapter) {
        adapter.notifyDataSetChanged();
    }

    protected T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside items.
        return items.get(position);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return refreshRecyclerView.getRefreshableView();
    }
}
