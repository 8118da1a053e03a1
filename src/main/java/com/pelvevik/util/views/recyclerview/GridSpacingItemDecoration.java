package com.pelvevik.util.views.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int verticalSpacing;
    private int horizontalSpacing;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int count = gridLayoutManager.getItemCount();
        // extra is the number of items in a last, partly filled line; 0 means the last line is
        // full. Example: 10 items with getSpanCount() returning 3 give extra 1, so only position 9 gets the
        // closing spacing. With 9 items, positions 6 to 8 get it.
        int extra = count % gridLayoutManager.getSpanCount();
        int childPosition = parent.getChildPosition(view);
        if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            if (extra == 0 && childPosition > count - gridLayoutManager.getSpanCount() - 1) {
                outRect.bottom = verticalSpacing;
            } else if (extra != 0 && childPosition > count - extra - 1) {
                outRect.bottom = verticalSpacing;
            }
            // Items whose 1-based position is a multiple of getSpanCount() end a line and get the trailing
            // spacing, e.g. positions 2, 5 and 8 for 3.
            if ((childPosition + 1) % gridLayoutManager.getSpanCount() == 0) {
                outRect.right = horizontalSpacing;
            }
            // Every item gets top and left spacing. Together with the last-line and line-end
            // rules, each cell is spaced on all four sides.
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
        } else {
            // Horizontal mirrors the rules: the last line gets right spacing and line ends get
            // bottom spacing.
            if (extra == 0 && childPosition > count - gridLayoutManager.getSpanCount() - 1) {
                outRect.right = horizontalSpacing;
            } else if (extra != 0 && childPosition > count - extra - 1) {
                outRect.right = horizontalSpacing;
            }
            if ((childPosition + 1) % gridLayoutManager.getSpanCount() == 0) {
                outRect.bottom = verticalSpacing;
            }
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
        }
    }
}
