package qz.cn.com.oa.component.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a NestedScrollView; the child declared inside this view in XML becomes
 * the scroll view's content.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<NestedScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        NestedScrollView scrollView = new NestedScrollView(context);
        scrollView.setFillViewport(true);
        return scrollView;
    }
}
