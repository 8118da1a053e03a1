/*
 * Adds a fixed gap below every item, the last included, by setting only the bottom offset, with
 * the constructor's value replacing the default of 1.
 */
package com.pelvevik.util.views.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing = 1;

    public SpaceItemDecoration(Context context, int spacing) {
        bottomSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpacing;
    }
}
