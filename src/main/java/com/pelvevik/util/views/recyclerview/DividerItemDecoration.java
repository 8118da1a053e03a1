/*
 * Draws a drawable divider under every visible item except the last one, and reserves the
 * divider's intrinsic height below each item so the line has room. The divider can be indented
 * from the left by leftOffset pixels, while its right edge stays at the parent's inner right edge.
 */
package com.pelvevik.util.views.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 默认添加的分割线Item
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int leftOffset;

    public DividerItemDecoration(Context context, int resId) {
        //通过资源id获得分割线的drawable
        divider = context.getResources().getDrawable(resId);
    }

    /**
     * Same divider, starting leftOffset pixels in from the left.
     */
    public DividerItemDecoration(Context context, int resId, int leftOffset) {
        this(context, resId);
        this.leftOffset = leftOffset;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        //获得RecyclerView完视图中子View的数目
        final int childCount = parent.getChildCount();
        // Stopping one short means the last child on screen gets no line, though getItemOffsets
        // still reserves space under it.
        for (int i = 0; i < childCount - 1; i++) {//遍历所有的item除了最后一个
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts one pixel above the child's outer bottom edge; for example, a bottom
            // of 100, a margin of 0 and an intrinsic height of 2 give bounds from 99 to 101.
            int top = child.getBottom() + params.bottomMargin - 1;//获得上部定位
            int bottom = top + divider.getIntrinsicHeight();//获得底部定位
            divider.setBounds(left + leftOffset, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Every item, the last included, gets a bottom offset equal to the divider height.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());//将绘制的区域留出来，这样才能绘制出来啊
    }
}
