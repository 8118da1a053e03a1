/*
 * ScrollView that measures exactly as the base class does; it only keeps the Context it was built
 * with, and its onMeasure passes both specs straight through.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class WithMaxHeightScrollView extends ScrollView {

    private Context context;

    public WithMaxHeightScrollView(Context context) {
        this(context, null);
    }

    public WithMaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
