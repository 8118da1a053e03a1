/*
 * Gives each RecyclerView grid cell an inset on all four sides, working out the cell's column and
 * row from its adapter position and spanCount. With includeEdge false, cells in the first or last
 * column and in the first or last row lose the inset on their outer side.
 */
package qz.cn.com.oa.component;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a grid of spanCount columns: each cell gets the horizontal spacing on its left and
 * right and the vertical spacing above and below it, so two neighbours are two spacings apart.
 * Without includeEdge the outer sides of the grid get none.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean includeEdge;

    public SpacingDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position, such as one being removed, keeps whatever offsets
        // outRect already holds.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        if (!includeEdge) {
            int column = position % spanCount;
            // This is the start position of the last row, found by integer division: with
            // spanCount 3 and 8 items, (8 - 1) / 3 * 3 = 6, so positions 6 and 7 get no bottom
            // spacing.
            int lastRowStart = (state.getItemCount() - 1) / spanCount * spanCount;
            if (column == 0) {
                outRect.left = 0;
            }
            if (column == spanCount - 1) {
                outRect.right = 0;
            }
            if (position < spanCount) {
                outRect.top = 0;
            }
            if (position >= lastRowStart) {
                outRect.bottom = 0;
            }
        }
    }
}
