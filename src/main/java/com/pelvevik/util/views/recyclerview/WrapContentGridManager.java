/*
 * GridLayoutManager that sizes the RecyclerView to fit all of its rows. onMeasure measures the
 * first item through measureItem, assumes every row is that tall, and multiplies by the row count.
 * An exact height from the parent overrides that result, and the width always comes from the spec.
 * measureDims is reused across calls to carry the measured width and height out of measureItem.
 */
package com.pelvevik.util.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自适应内容高度的GridManager
 */
public class WrapContentGridManager extends GridLayoutManager {
    private int[] measureDims = new int[2];
    private Context context = null;

    public WrapContentGridManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int height = 0;

        int itemCount = state.getItemCount();

        if(itemCount > 0) {
            //先测量第一条，知道高度后再计算全部的高度
            // 测量一下Item的话，需要有一个基本的模式
            int widthSpec0 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // UNSPECIFIED lets the item take its natural size with no limit from the parent.
            int heightSpec0 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            measureItem(recycler, 0, widthSpec0, heightSpec0, measureDims);

            // Only item 0 is measured, so rows containing taller items do not change the result;
            // for example, 7 items in 3 spans give ceil(7/3) = 3 rows, and a first item 50 high
            // gives 150.
            height = measureDims[1];
            //行数
            int lines = (int) Math.ceil((float)itemCount / getSpanCount());
            //所有行需要的高度
            int hSpaceReq = lines * height;

            // Only EXACTLY replaces the computed height; AT_MOST and UNSPECIFIED keep it.
            switch (heightMode) {
                // 给了一个准确值，直接使用
                case View.MeasureSpec.EXACTLY:
                    hSpaceReq = heightSize;
                    break;
            }

            setMeasuredDimension(widthSize, hSpaceReq);
        }else{
            // With no items, the normal GridLayoutManager measurement applies.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    private void measureItem(RecyclerView.Recycler recycler, final int position, final int widthSpec,
                             final int heightSpec, final int[] outer) {
        // The view obtained here is bound for the position and is handed back with recycleView at
        // the end.
        View view = recycler.getViewForPosition(position);

        // For adding Item Decor Insets to view
        super.measureChildWithMargins(view, 0, 0);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

            // Padding and decoration insets are subtracted from the given specs, so the child spec
            // reflects the space the item actually gets.
            final int hPadding = getPaddingLeft() + getPaddingRight() + getLeftDecorationWidth(view) + getRightDecorationWidth(view);
            final int vPadding = getPaddingTop() + getPaddingBottom() + getTopDecorationHeight(view) + getBottomDecorationHeight(view);

            view.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, hPadding, p.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, vPadding, p.height)
            );

            // 使用包含装饰的尺寸，加上外边距
            outer[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
            outer[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin;

            outer[1] += p.topMargin;

            // Returning the view to the pool lets the following layout pass reuse it instead of
            // creating it again.
            recycler.recycleView(view);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false turns off predictive item animations, so RecyclerView does not run the
        // extra pre-layout pass they need with this manager.
        return false;
    }
}
