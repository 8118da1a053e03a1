/*
 * A NestedScrollView that, once inflated, makes its first child focusable, touch mode included,
 * and requests focus for it.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ForceTopScrollView  extends NestedScrollView {
    public ForceTopScrollView(Context context) {
        super(context);
    }

    public ForceTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForceTopScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //把焦点给到 NestedScrollView 的第一个子View
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Casts the first child to ViewGroup, so a plain View there throws ClassCastException.
        // Giving focus to that child keeps it off the child's descendants at start.
        if (getChildCount() > 0) {
             ((ViewGroup)getChildAt(0)).setFocusable(true);
            ((ViewGroup)getChildAt(0)).setFocusableInTouchMode(true);
             ((ViewGroup)getChildAt(0)).requestFocus();
        }
    }
}
