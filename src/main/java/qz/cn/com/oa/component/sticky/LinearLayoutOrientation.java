/*
 * Supplies the sticky-header logic with the first visible item position and the reverse-layout
 * flag, both read from the RecyclerView's LinearLayoutManager. Each call checks the layout manager
 * again and throws IllegalStateException if it is of any other type.
 */
package qz.cn.com.oa.component.sticky;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LinearLayoutOrientation implements StickyOrientation {

    @Override
    public int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        requireLinearLayoutManager(layoutManager);
        return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
    }

    @Override
    public boolean isReversed(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        requireLinearLayoutManager(layoutManager);
        return ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    /**
     * Checked on every call because the RecyclerView's layout manager can be replaced at any time.
     */
    private void requireLinearLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException("StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
