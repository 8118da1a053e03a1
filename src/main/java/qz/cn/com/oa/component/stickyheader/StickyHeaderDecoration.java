package qz.cn.com.oa.component.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import qz.cn.com.oa.component.sticky.LinearLayoutOrientation;
import qz.cn.com.oa.component.sticky.StickyOrientation;

/**
 * Draws the adapter's header above the first row of each group (a change of header id), leaving
 * room for it, and pins the header of the top group to the top of the list until the next
 * group's header pushes it away. Needs a vertical LinearLayoutManager.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private StickyHeaderAdapter adapter;
    private StickyOrientation orientation = new LinearLayoutOrientation();
    /**
     * Header holders by header id, bound once and measured to the list's width.
     */
    private HashMap<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasHeader(parent, position)) {
            outRect.top = getHeader(parent, position).getHeight();
        }
    }

    /**
     * The first row of a group: the row before it (after it when the list is reversed) has
     * another header id. A negative header id means the row has no header.
     */
    private boolean hasHeader(RecyclerView parent, int position) {
        if (adapter.getHeaderId(position) < 0) {
            return false;
        }
        int previous = orientation.isReversed(parent) ? position + 1 : position - 1;
        if (previous < 0 || previous >= parent.getAdapter().getItemCount()) {
            return true;
        }
        return adapter.getHeaderId(position) != adapter.getHeaderId(previous);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            headers.put(headerId, holder);
        }
        View header = holder.itemView;
        int width = Math.max(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), 0);
        if (header.getWidth() != width || header.isLayoutRequested()) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            int heightSpec = (params != null && params.height > 0)
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int firstVisible = orientation.getFirstVisiblePosition(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean sticky = position == firstVisible && adapter.getHeaderId(position) >= 0;
            if (!sticky && !hasHeader(parent, position)) {
                continue;
            }
            View header = getHeader(parent, position);
            int top = child.getTop() - header.getHeight();
            if (sticky) {
                top = Math.max(parent.getPaddingTop(), top);
                // The next group's header pushes the pinned one up.
                View next = findNextHeaderChild(parent, i, adapter.getHeaderId(position));
                if (next != null) {
                    int nextHeaderTop = next.getTop() - getHeader(parent, parent.getChildAdapterPosition(next)).getHeight();
                    top = Math.min(top, nextHeaderTop - header.getHeight());
                }
            }
            c.save();
            c.translate(parent.getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }

    private View findNextHeaderChild(RecyclerView parent, int index, long headerId) {
        for (int i = index + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getHeaderId(position) != headerId && hasHeader(parent, position)) {
                return child;
            }
        }
        return null;
    }
}
