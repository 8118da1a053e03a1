/*
 * LinearLayout that shows a placeholder text while its inner content container is empty.
 * addContent appends a view and hides the placeholder; clearContent removes the added views and
 * shows the placeholder again.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;

public class WithEmptyLinearLayout extends LinearLayout {

    private TextView emptyView;
    private LinearLayout contentLayout;

    public WithEmptyLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public WithEmptyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WithEmptyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewUtils.inflateInto(this, R.layout.layout_with_empty_linearlayout);
        emptyView = (TextView) this.findViewById(R.id.tv_none);
        contentLayout = (LinearLayout) this.findViewById(R.id.llayout_content);
    }

    public void addContent(View view) {
        emptyView.setVisibility(GONE);
        contentLayout.addView(view);
    }

    public void clearContent() {
        emptyView.setVisibility(VISIBLE);
        // Walks from the last index down so removing a child never shifts one not yet visited;
        // with children A, B, C it removes C, then B, then A. The emptyView check keeps the
        // placeholder if it sits in the same container.
        for(int i = contentLayout.getChildCount() - 1; i >= 0;i--) {
            View child = contentLayout.getChildAt(i);
            if(child != emptyView) {
                contentLayout.removeView(child);
            }
        }
    }

}
