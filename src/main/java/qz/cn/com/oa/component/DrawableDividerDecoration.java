/*
 * Forwards both constructors unchanged to the library's DividerItemDecoration. The three-argument
 * form also passes a left offset along, which insets the line from the row's left edge.
 */
package qz.cn.com.oa.component;

import android.content.Context;

import com.pelvevik.util.views.recyclerview.DividerItemDecoration;

/**
 * The drawable divider between rows; the drawable's intrinsic height is the divider's thickness.
 */
public class DrawableDividerDecoration extends DividerItemDecoration {

    public DrawableDividerDecoration(Context context, int resId) {
        super(context, resId);
    }

    public DrawableDividerDecoration(Context context, int resId, int leftOffset) {
        super(context, resId, leftOffset);
    }
}
