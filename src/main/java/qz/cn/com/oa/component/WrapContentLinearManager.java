/*
 * LinearLayoutManager that measures its RecyclerView from item sizes instead of the parent's spec.
 * onMeasure calls measureChild once per item, summing sizes along the orientation axis and taking
 * the cross-axis size from the first pass. A dimension whose spec is EXACTLY uses the spec's size
 * instead. measureChild reports each size through the shared measuredSize array and recycles the
 * view afterwards.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapContentLinearManager extends LinearLayoutManager {
    private static final String TAG = WrapContentLinearManager.class.getSimpleName();

    public WrapContentLinearManager(Context context) {
        super(context);
    }

    public WrapContentLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    private int[] measuredSize = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int modeW = View.MeasureSpec.getMode(widthSpec);
        int modeH = View.MeasureSpec.getMode(heightSpec);
        int sizeX = View.MeasureSpec.getSize(widthSpec);
        int sizeY = View.MeasureSpec.getSize(heightSpec);

        int measuredWidth = 0;
        int measuredHeight = 0;

        // With zero items both sizes stay 0 unless a spec is EXACTLY. Vertical example: three
        // passes that each measure 48px tall and 300px wide give a height of 144px and a width of
        // 300px.
        int count = getItemCount();
        for(int i = 0; i < count; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            // 0 is the horizontal orientation
            if(getOrientation() == 0) {
                measuredWidth += measuredSize[0];
                if(i == 0)
                    measuredHeight = measuredSize[1];
            } else {
                measuredHeight += measuredSize[1];
                if(i == 0)
                    measuredWidth = measuredSize[0];
            }
        }


        switch (modeW) {
            case View.MeasureSpec.EXACTLY:
                measuredWidth = sizeX;
        }

        switch (modeH) {
            case View.MeasureSpec.EXACTLY:
                measuredHeight = sizeY;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        try {
            // Failures are caught and printed, which leaves measuredSize with the previous pass's
            // values, or zeros before any pass.
            View view = recycler.getViewForPosition(0);
            if(view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // RecyclerView padding is subtracted from the available space through
                // getChildMeasureSpec, and the item's own width or height params decide the final
                // spec.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);

                // Margins are added to the measured size, but item decorations are not.
                int measuredWidth = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                int measuredHeight = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                measuredDimension[0] = measuredWidth;
                measuredDimension[1] = measuredHeight;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
