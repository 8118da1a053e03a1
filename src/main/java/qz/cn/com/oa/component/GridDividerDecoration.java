/*
 * Reserves room for the lines in getItemOffsets and paints them in onDraw. Both use the same
 * position tests, isLastColumn and isLastRow, with the span count read from the layout manager.
 * Because the tests agree, each painted line lands in the gap its offsets reserved.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import qz.cn.com.oa.R;

/**
 * Lines between the cells of a grid: one to the right of every cell but the last column's and
 * one below every cell but the last row's. The line is R.drawable.shape_divider, its intrinsic
 * height the thickness.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int thickness;

    public GridDividerDecoration(Context context) {
        divider = context.getResources().getDrawable(R.drawable.shape_divider);
        // At least one pixel, so a drawable without an intrinsic height, which reports -1, still
        // gives a visible line.
        thickness = Math.max(1, divider.getIntrinsicHeight());
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager counts as one column. Every cell is then in the last column, so
        // only the row lines appear.
        return 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // The column comes from the position alone, which holds only while every item spans one
        // column. With spanCount 3, position 2 gives 3 % 3 == 0, the last column.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // Compares the cell's row with the row of the final item. With 7 items and spanCount 3 the
        // last row is 6 / 3 = 2: position 6 is in it and position 4, in row 1, is not.
        return position / spanCount == (itemCount - 1) / spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // A view that is being removed has no adapter position, so it gets no offsets.
            return;
        }
        int spanCount = getSpanCount(parent);
        // The right and bottom gaps equal the line thickness, which is exactly the room onDraw
        // paints into.
        outRect.set(0, 0, isLastColumn(position, spanCount) ? 0 : thickness,
                isLastRow(position, spanCount, state.getItemCount()) ? 0 : thickness);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        // Taken from the state rather than the child count, so the last row is judged against all
        // items, not just the visible ones.
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            boolean lastRow = isLastRow(position, spanCount, itemCount);
            if (!isLastColumn(position, spanCount)) {
                // On every row but the last, the vertical line runs one thickness further down,
                // filling the corner where it meets the horizontal line below.
                divider.setBounds(right, top, right + thickness, lastRow ? bottom : bottom + thickness);
                divider.draw(c);
            }
            if (!lastRow) {
                divider.setBounds(left, bottom, right, bottom + thickness);
                divider.draw(c);
            }
        }
    }
}
