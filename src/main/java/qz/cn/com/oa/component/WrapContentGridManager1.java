/*
 * GridLayoutManager that sizes its height from the first item: it measures that item
 * unconstrained, multiplies its height by the number of rows, and uses the spec's width. With no
 * items it defers to the base measurement. measureChild fetches the item's view from the recycler,
 * measures it with padding and decorations taken into account, writes the result into
 * measuredSize, and returns the view to the recycler.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapContentGridManager1 extends GridLayoutManager {

    private String tag;

    public WrapContentGridManager1(String tag, Context context, int spanCount) {
        super(context, spanCount);
        this.tag = tag;
    }

    private int[] measuredSize = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int modeW = View.MeasureSpec.getMode(heightSpec);
        int sizeX = View.MeasureSpec.getSize(widthSpec);
        int sizeY = View.MeasureSpec.getSize(heightSpec);

        int count = state.getItemCount();
        if(count > 0) {
            measureChild(recycler, 0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), measuredSize);
            // For example, 10 items in 4 spans with an 80px first item give ceil(2.5) = 3 rows, so
            // 240px.
            int viewHeight = (int) Math.ceil((float)count / getSpanCount()) * measuredSize[1];
            // The mode read here comes from heightSpec; when it is EXACTLY, the given height
            // replaces the computed one.
            switch (modeW) {
                case View.MeasureSpec.EXACTLY:
                    viewHeight = sizeY;
                    break;
            }
            setMeasuredDimension(sizeX, viewHeight);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        super.measureChildWithMargins(view, 0, 0);
        if(view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft()
                            + getPaddingRight() + getLeftDecorationWidth(view) + getRightDecorationWidth(view),
                    p.width);

            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop()
                            + getPaddingBottom() + getTopDecorationHeight(view) + getBottomDecorationHeight(view),
                    p.height);
            view.measure(childWidthSpec, childHeightSpec);

            // Index 0 holds the width and index 1 the height, each including decorations and
            // margins, so the caller's row height covers the full slot.
            measuredDimension[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
            measuredDimension[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }
}
