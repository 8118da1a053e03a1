/*
 * Sends taps and long presses on RecyclerView items to an OnRecyclerItemClickListener by passing
 * each touch event through a GestureDetectorCompat. The detector sees the events in
 * onInterceptTouchEvent, which returns false, so the RecyclerView and its children still receive
 * the same touches and their own click handling keeps working. For each gesture, the touch
 * coordinates are mapped to the child under them, and that child's adapter position is reported.
 */
package com.pelvevik.util.views.recyclerview;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 使用手势来区别Item的点击,不会和ViewHolder的点击发生冲突
 */
public class GestureItemTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private OnRecyclerItemClickListener listener;
    private RecyclerView recyclerView;
    private Context context;

    public GestureItemTouchListener(RecyclerView recyclerView, OnRecyclerItemClickListener listener) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        context = recyclerView.getContext();
        this.listener = listener;
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // The value stays -1 when the touch hits no child, for example padding or the
                // empty area below the last item, so listeners must handle -1.
                int childAdapterPosition = -1;
                if (child != null) {
                    childAdapterPosition = recyclerView.getChildAdapterPosition(child);
                }
                if (listener != null) {
                    listener.onItemClick(childAdapterPosition);
                }
                // Returning false tells the detector the tap is not consumed.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                int childAdapterPosition = -1;
                if (child != null) {
                    childAdapterPosition = recyclerView.getChildAdapterPosition(child);
                }
                if (listener != null) {
                    listener.onItemLongClick(childAdapterPosition);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // The listener never intercepts, so RecyclerView does not route the gesture to
        // onTouchEvent; this is why that method can stay empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
