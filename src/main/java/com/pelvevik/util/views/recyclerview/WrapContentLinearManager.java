/*
 * LinearLayoutManager that sizes the RecyclerView to its content by measuring every item. Along
 * the orientation it sums the item sizes, and across it takes the first item's size. measureItem
 * writes each item's width and height, margins included, into the shared measureDims array, which
 * onMeasure reads after each call. A dimension whose spec is EXACTLY is taken from the spec
 * instead of the measured total.
 */
package com.pelvevik.util.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自适应内容高度的LinearManager
 */

public class WrapContentLinearManager extends LinearLayoutManager {
    private static final String TAG = WrapContentLinearManager.class.getSimpleName();
    private int[] measureDims = new int[2];

    /**
     * @param context Current context, will be used to access resources.
     */
    public WrapContentLinearManager(Context context) {
        super(context);
    }

    public WrapContentLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // Vertical example: three items 40, 60 and 50 high with no margins give a height of 150,
        // and the width is item 0's width.
        if (getOrientation() == LinearLayoutManager.VERTICAL) {
            // Every measure pass binds and measures all items, so its cost grows with the item
            // count.
            for (int i = 0; i < getItemCount(); i++) {
                measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measureDims);
                height = height + measureDims[1];
                if (i == 0) {
                    width = measureDims[0];
                }
            }
        } else {
            // Horizontally the roles swap: widths are summed and the height comes from item 0.
            for (int i = 0; i < getItemCount(); i++) {
                measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measureDims);
                width = width + measureDims[0];
                if (i == 0) {
                    height = measureDims[1];
                }
            }
        }

        // AT_MOST and UNSPECIFIED keep the measured total.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                // In case of exact calculation, we don't need item at all
                width = widthSize;
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
        }
        // With zero items both values stay 0 unless their spec is EXACTLY.
        setMeasuredDimension(width, height);
    }

    private void measureItem(RecyclerView.Recycler recycler, final int position, final int widthSpec,
                             final int heightSpec, final int[] outer) {
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Only the manager's padding is subtracted; item decoration insets are neither
                // subtracted here nor added to the result.
                final int hPadding = getPaddingLeft() + getPaddingRight();
                final int vPadding = getPaddingTop() + getPaddingBottom();

                view.measure(
                        ViewGroup.getChildMeasureSpec(widthSpec, hPadding, p.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, vPadding, p.height)
                );

                outer[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                outer[1] = view.getMeasuredHeight() + p.bottomMargin;
                // Adding the top margin makes outer[1] the full vertical space the item takes.
                outer[1] += p.topMargin;

                recycler.recycleView(view);
            }
        } catch (Exception ex) {
            // A failure is printed and swallowed, so measuring moves on and outer keeps whatever
            // it held before the call.
            ex.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false turns off predictive item animations, so no extra pre-layout pass is run
        // for them with this manager.
        return false;
    }
}
