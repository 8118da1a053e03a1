/*
 * GridLayoutManager that sizes the RecyclerView from its first laid-out child once that child has
 * a nonzero height. Both row limits are set to 5, so the measured height is five times that
 * child's height whatever the item count. Before any child is laid out, or if measuring throws,
 * the base measurement is used.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class WrapContentGridManager extends GridLayoutManager {

    private int minRows = -1;
    private int maxRows = -1;
    private RecyclerView recyclerView;

    public WrapContentGridManager(Context context, int spanCount, RecyclerView view) {
        super(context, spanCount);
        this.recyclerView = view;

        minRows = 5;
        maxRows = 5;
    }

    // measures the grid by the height of its first child
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        try {
            if(recyclerView != null && recyclerView.getChildAt(0) != null && recyclerView.getChildAt(0).getHeight() > 0) {
                int h = recyclerView.getChildAt(0).getHeight();
                // The row count rounds up: 7 items in 4 spans give ceil(1.75) = 2 rows.
                int s = (int) Math.ceil((float)getItemCount() / getSpanCount());
                int totalHeight = h * s;

                // The width is taken from the spec's size whatever its mode.
                int w = View.MeasureSpec.getSize(widthSpec);
                if(minRows == -1 && maxRows == -1) {
                    setMeasuredDimension(w, totalHeight);
                } else {
                    if(s < minRows) {
                        int hh = h * minRows;
                        setMeasuredDimension(w, hh);
                    } else {
                        int hh = h * maxRows;
                        setMeasuredDimension(w, hh);
                    }
                }
            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        } catch (Exception e) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
