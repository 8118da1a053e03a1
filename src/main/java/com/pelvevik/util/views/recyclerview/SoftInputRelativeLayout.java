/*
 * RelativeLayout that applies only the bottom system-window inset as padding, so its content moves
 * up with the soft keyboard without gaining status-bar or side padding. init turns on
 * fitsSystemWindows so the framework delivers insets. On KitKat and newer, both inset callbacks
 * then zero every side except the bottom.
 */
package com.pelvevik.util.views.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * 只保留底部系统窗口边距的RelativeLayout，使内容跟随软键盘弹起
 */
public class SoftInputRelativeLayout extends RelativeLayout {
    public SoftInputRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public SoftInputRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setFitsSystemWindows(true);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Below KitKat all four insets pass through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Rebuilds the insets with only the bottom value kept; for example, insets of 0, 63, 0,
        // 720 become 0, 0, 0, 720 before the superclass applies them.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom())) : insets;
    }
}
