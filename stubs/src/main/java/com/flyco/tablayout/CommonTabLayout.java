package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Stand-in for FlycoTabLayout's CommonTabLayout (a JCenter library no longer served): a strip with
 * one tab per entity, its title under its icon when it has one. The current tab shows its selected
 * icon, a stronger title colour and a bar under it. A tap on another tab makes it current and
 * reports onTabSelect; a tap on the current tab reports onTabReselect. setCurrentTab changes the
 * current tab without a report. showMsg puts a red badge with a count on a tab (a plain dot for a
 * count of 0 or less, as showDot), hideMsg takes it away.
 */
public class CommonTabLayout extends LinearLayout {

    /**
     * The colours are fixed in this stub, and the attributes given to the constructor are only
     * passed on to LinearLayout, unlike FlycoTabLayout, whose CommonTabLayout takes its indicator
     * and text colours from its tl_ XML attributes and setters.
     */
    private static final int SELECTED = Color.parseColor("#1E88E5");
    private static final int UNSELECTED = Color.parseColor("#666666");

    private final ArrayList<CustomTabEntity> entities = new ArrayList<>();
    private final Paint indicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badge = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseIntArray messages = new SparseIntArray();
    private OnTabSelectListener listener;
    private int current;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        indicator.setColor(SELECTED);
    }

    /**
     * An empty list gives an empty strip in this stub, unlike FlycoTabLayout, whose setTabData
     * throws IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        entities.clear();
        entities.addAll(tabEntities);
        removeAllViews();
        for (int i = 0; i < entities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(entities.get(i).getTabTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != current) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (current >= entities.size()) {
            current = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        current = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return current;
    }

    public void showMsg(int position, int num) {
        messages.put(position, num);
        invalidate();
    }

    /** A red dot without a count, as showMsg with a count of 0 or less draws. */
    public void showDot(int position) {
        showMsg(position, 0);
    }

    public void hideMsg(int position) {
        messages.delete(position);
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == current;
            CustomTabEntity entity = entities.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            tab.setTextColor(selected ? SELECTED : UNSELECTED);
            tab.setSelected(selected);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        View tab = getChildAt(current);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - 2 * density, tab.getRight(), getHeight(), indicator);
        }
        badge.setTextSize(10 * density);
        badge.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < messages.size(); i++) {
            View target = getChildAt(messages.keyAt(i));
            if (target == null) {
                continue;
            }
            String count = messages.valueAt(i) > 99 ? "99+" : String.valueOf(messages.valueAt(i));
            float radius = (messages.valueAt(i) > 0 ? 8 : 4) * density;
            float cx = target.getLeft() + target.getWidth() / 2f + 16 * density;
            float cy = target.getTop() + radius + 2 * density;
            badge.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius, badge);
            if (messages.valueAt(i) <= 0) {
                continue;
            }
            badge.setColor(Color.WHITE);
            canvas.drawText(count, cx, cy - (badge.descent() + badge.ascent()) / 2, badge);
        }
    }
}
