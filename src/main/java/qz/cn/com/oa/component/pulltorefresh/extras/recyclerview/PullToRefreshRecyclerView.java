package qz.cn.com.oa.component.pulltorefresh.extras.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import qz.cn.com.oa.component.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh around a RecyclerView; callers set its layout manager and adapter through
 * getRefreshableView().
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The XML attributes stay with this view, so the list does not take over its id.
     */
    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }
}
