package qz.cn.com.oa.component.pulltorefresh.extras.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import qz.cn.com.oa.component.ResizeRecyclerView;

/**
 * The same pull-to-refresh list, whose list is a ResizeRecyclerView that reports the soft
 * keyboard.
 */
public class PullToRefreshResizeRecyclerView extends PullToRefreshRecyclerView {

    public PullToRefreshResizeRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshResizeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new ResizeRecyclerView(context, null);
    }
}
