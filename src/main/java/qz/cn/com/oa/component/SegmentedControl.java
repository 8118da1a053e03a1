/*
 * Builds its outline background once in the constructor, and on each setValue a row of TextView
 * segments whose taps go through setClickPos. setClickPos is the one path that changes the
 * selection: it stores curClickPos, repaints every segment in showSelection and forwards the
 * position to the PositionCallback. Sizes are dp values turned into pixels with the display
 * density.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import listener.PositionCallback;
import qz.cn.com.oa.R;

/**
 * A row of segments in a white outline, for the title bar: the selected one is filled white with
 * primary-coloured text, the others show white text.
 */
public class SegmentedControl extends LinearLayout {
    private Context context;
    private ArrayList<TextView> segments = new ArrayList<>();
    private PositionCallback clickPositionListener = null;
    private int curClickPos = 0;
    private int strokeWidth;
    private int radius;
    private float density;

    public SegmentedControl(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
        density = context.getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel: at density 1.5 the stroke is (int) 2.0 = 2 and the radius
        // (int) 6.5 = 6.
        strokeWidth = (int) (1 * density + 0.5f);
        radius = (int) (4 * density + 0.5f);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(radius);
        outline.setStroke(strokeWidth, context.getResources().getColor(R.color.white));
        setBackground(outline);
        // Padding equal to the stroke keeps the segments inside the white outline instead of on
        // top of it.
        setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
    }

    /**
     * One segment per value, replacing the previous ones; the first is selected.
     */
    public void setValue(ArrayList<String> values) {
        removeAllViews();
        segments.clear();
        int paddingH = (int) (12 * density + 0.5f);
        int paddingV = (int) (4 * density + 0.5f);
        for (int i = 0; i < values.size(); i++) {
            TextView segment = new TextView(context);
            segment.setText(values.get(i));
            segment.setGravity(Gravity.CENTER);
            segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            segment.setPadding(paddingH, paddingV, paddingH, paddingV);
            final int position = i;
            segment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setClickPos(position);
                }
            });
            segments.add(segment);
            addView(segment, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Selects the first segment without calling the listener; only setClickPos notifies it.
        curClickPos = 0;
        showSelection();
    }

    public void setClickPositionListener(PositionCallback clickPositionListener) {
        this.clickPositionListener = clickPositionListener;
    }

    /**
     * Selects the segment and tells the listener, also when it was selected already.
     */
    public void setClickPos(int position) {
        // There is no range check: a position outside the segments leaves none highlighted, and
        // the listener still receives it.
        curClickPos = position;
        showSelection();
        if (clickPositionListener != null) {
            clickPositionListener.onPositionChanged(position);
        }
    }

    public int getCurClickPos() {
        return curClickPos;
    }

    private void showSelection() {
        for (int i = 0; i < segments.size(); i++) {
            TextView segment = segments.get(i);
            if (i == curClickPos) {
                GradientDrawable fill = new GradientDrawable();
                // The fill's corners are smaller by one stroke width, so they follow the inner
                // edge of the outline's curve.
                fill.setCornerRadius(radius - strokeWidth);
                fill.setColor(context.getResources().getColor(R.color.white));
                segment.setBackground(fill);
                segment.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                segment.setBackground(null);
                segment.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }
}
