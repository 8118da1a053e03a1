/*
 * After the list draws itself, dispatchDraw finds the group of the first visible row. If that
 * group is expanded and its own row is scrolled partly or fully away, it draws a copy of the group
 * view at the top, shifted up when the next group's row reaches it. The group and position of that
 * header are kept in floatingGroup and floatingTop. dispatchTouchEvent reads them to tell a tap on
 * the header from a scroll.
 */
package qz.cn.com.oa.component.expandablestickyhead1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose top group's header floats at the top of the list while its
 * children scroll under it; the next group's header pushes it away. A tap on the floating header
 * collapses that group.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {
    private ExpandableListAdapter adapter;
    private View floatingView = null;
    /**
     * This is -1 whenever no header was drawn in the last frame; taps are caught only while it is
     * 0 or more.
     */
    private int floatingGroup = -1;
    /**
     * This can lie above the top padding, even below zero, while the next group's row pushes the
     * header up.
     */
    private int floatingTop = 0;
    private boolean touchOnFloating = false;
    private float downX;
    private float downY;
    private int touchSlop;

    public FloatingGroupExpandableListView(Context context) {
        this(context, null);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        // The cached view came from the old adapter, so it is not handed back as convertView.
        floatingView = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The list is drawn first so the header lies on top of the rows.
        super.dispatchDraw(canvas);
        floatingGroup = -1;
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        long packed = getExpandableListPosition(first);
        int group = getPackedPositionGroup(packed);
        if (group < 0 || !isGroupExpanded(group)) {
            return;
        }
        // A group row that is fully in view needs no copy on top.
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        // The previous header view is passed back as convertView, so the adapter can reuse it from
        // frame to frame.
        floatingView = adapter.getGroupView(group, true, floatingView, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = floatingView.getLayoutParams();
        // A fixed layout height is used exactly; otherwise the view takes the height it asks for.
        int heightSpec = (params != null && params.height > 0)
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        floatingView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        floatingView.layout(0, 0, floatingView.getMeasuredWidth(), floatingView.getMeasuredHeight());

        floatingTop = getPaddingTop();
        int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
        if (group + 1 < adapter.getGroupCount() && nextGroupFlat >= first && nextGroupFlat - first < getChildCount()) {
            View next = getChildAt(nextGroupFlat - first);
            // For example, with top padding 0, a header 40px tall and the next group's row at
            // 25px, floatingTop becomes -15, so the header slides up by 15px.
            floatingTop = Math.min(floatingTop, next.getTop() - floatingView.getHeight());
        }
        floatingGroup = group;
        canvas.save();
        canvas.translate(getPaddingLeft(), floatingTop);
        floatingView.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The header counts as hit by vertical position alone, within the band where it
                // was last drawn.
                touchOnFloating = floatingGroup >= 0 && floatingView != null
                        && ev.getY() >= floatingTop && ev.getY() < floatingTop + floatingView.getHeight();
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past the touch slop turns the gesture into a scroll, which goes to the
                // list as usual.
                if (touchOnFloating && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    touchOnFloating = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchOnFloating) {
                    touchOnFloating = false;
                    // The row under the header must not take this tap as its own click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    int group = floatingGroup;
                    collapseGroup(group);
                    // After the collapse, the group's own row is moved to the top of the list.
                    setSelectedGroup(group);
                    // The up event is consumed; the list saw only the cancel.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchOnFloating = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
