/*
 * Base fragment for a simple list without pull-to-refresh. onCreateView inflates the layout, binds
 * the views, sets up the RecyclerView with spacing, a linear layout manager and the subclass's
 * adapter, loads data synchronously from getData, and only then calls initViews. setItems changes
 * the items list in place rather than replacing it, so an adapter built over that same list sees
 * new rows once onRefresh notifies it.
 */
package qz.cn.com.oa.fragments;

import android.app.Activity;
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
import com.pelvevik.util.views.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.BottomSpaceDecoration;
import qz.cn.com.oa.component.MyEmptyView;

public abstract class RecyclerViewFragment<T> extends BaseFragment {
    @Bind(R.id.recycler_view)
    RecyclerView recycler_view;
    @Bind(R.id.llayout_centent)
    LinearLayout llayout_centent;
    @Bind(R.id.emptyView)
    MyEmptyView emptyView;
    /**
     * Created once and never reassigned here; an adapter holding this reference stays in step with
     * it.
     */
    protected List<T> items = new ArrayList<>();
    protected BaseRecyclerAdapter<T> adapter = null;
    protected LinearLayoutManager layoutManager;
    protected Activity activity3 = null;

    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached before initRecyclerView, which passes it to the decoration, the layout manager
        // and createAdapter.
        activity3 = getActivity();
        View contentView = ViewUtils.inflateView(container, getLayoutId());

        ButterKnife.bind(this, contentView);

        initRecyclerView();
        initViews();

        return contentView;
    }

    protected int getSpaceHeight() {
        return ViewUtils.getDimensionPixels(activity3, R.dimen.space_height);
    }

    private void initRecyclerView() {
        //取消item改变的动画
        ViewUtils.disableChangeAnimations(recycler_view);
        //设置间距
        int spaceHeight = getSpaceHeight();
        recycler_view.addItemDecoration(new BottomSpaceDecoration(activity3, spaceHeight));
        //线性显示
        layoutManager = new LinearLayoutManager(activity3);
        recycler_view.setLayoutManager(layoutManager);
        //创建适配器
        adapter = createAdapter(activity3);

        recycler_view.setAdapter(adapter);

        // Data loads here, before initViews runs, so getData and createAdapter must not rely on
        // anything that initViews sets up.
        loadData();
    }

    protected abstract BaseRecyclerAdapter createAdapter(Context activity);

    protected abstract void initViews();

    protected abstract List<T> getData();

    public void loadData() {
        List<T> items = getData();
        setItems(items);
    }

    //添加数据
    public void setItems(List<T> data) {
        // A null result leaves the current items and empty view untouched. An empty list clears
        // items and shows the no-data alert.
        if (data != null) {
            items.clear();
            items.addAll(data);

            if (items != null) {
                onRefresh();
            }
        }
    }

    //刷新数据
    private void onRefresh() {
        if (items != null && items.size() > 0) {
            emptyView.hide();
        } else {
            emptyView.setAlert(R.string.no_data_alert);
        }

        // The adapter is notified after the empty-view decision, whether or not there are rows.
        adapter.notifyDataSetChanged();
    }

    public int getItemCount2() {
        // items is never set to null in this class, so this returns the current size.
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public ArrayList<T> getItemList() {
        // items starts as an ArrayList and setItems only changes its contents, so the cast
        // succeeds unless a subclass reassigns the field.
        return (ArrayList<T>) items;
    }
}
