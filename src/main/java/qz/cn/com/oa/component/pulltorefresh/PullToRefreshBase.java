/*
 * Lays out the header, the wrapped refreshable view and the footer in a column, with negative
 * vertical padding so that scroll 0 shows only the wrapped view. The touch methods watch for a
 * vertical drag that starts while the refreshable view cannot scroll further that way. pullEvent
 * then scrolls this layout by half the finger's travel, up to the header or footer height, and
 * switches its text. On release, a full pull calls startRefreshing, which holds the header or
 * footer in view and calls the listener. A shorter pull springs back to 0 through smoothScrollTo,
 * and so does onRefreshComplete later.
 */
package qz.cn.com.oa.component.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import qz.cn.com.oa.R;

/**
 * A vertical layout around a refreshable view T. A header above it and a footer below it stay
 * hidden until the user pulls T past its top (refresh) or past its end (load more); releasing
 * after a full pull shows the refreshing state and calls the listener until onRefreshComplete.
 * The ends that can be pulled come from setMode or the ptrMode attribute.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The values are bit flags: bit 0 allows pulling at the start, bit 1 at the far end, and
         * BOTH sets both.
         */
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3);

        private final int value;

        Mode(int value) {
            this.value = value;
        }

        /**
         * A ptrMode value that matches no constant falls back to PULL_FROM_START.
         */
        static Mode fromValue(int value) {
            for (Mode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return PULL_FROM_START;
        }

        boolean canPullStart() {
            return (value & 0x1) != 0;
        }

        boolean canPullEnd() {
            return (value & 0x2) != 0;
        }
    }

    /**
     * Called for a pull at either end.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told which end was pulled: down at the top refreshes, up at the end loads more.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The finger moves twice as far as the list.
     */
    private static final float FRICTION = 2.0f;
    /**
     * Milliseconds for the animated scrolls of smoothScrollTo.
     */
    private static final int SCROLL_DURATION = 200;

    private T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private View emptyView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    /**
     * The height of the header and footer in pixels, 60dp. It is also the pull distance that arms
     * a refresh and the furthest the layout scrolls.
     */
    private int loadingHeight;

    private Mode mode = Mode.PULL_FROM_START;
    /**
     * The end being pulled or refreshing: PULL_FROM_START or PULL_FROM_END.
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    /**
     * While this is true, both touch methods return false, so touches go to the children and no
     * new pull starts until onRefreshComplete.
     */
    private boolean refreshing = false;
    private boolean beingDragged = false;
    /**
     * Set by pullEvent once the pull reaches loadingHeight, and read on ACTION_UP.
     */
    private boolean releaseToRefresh = false;
    /**
     * The Y of the touch-down. The pull distance counts from here, so the touch slop crossed
     * before the drag began is part of it.
     */
    private float initialY;
    private float lastX;
    private float lastY;
    private int touchSlop;
    /**
     * The one running scroll animation, which is cancelled before another starts.
     */
    private ValueAnimator scrollAnimator;

    private OnRefreshListener<T> onRefreshListener;
    /**
     * At most one of the two listeners is set, because each setter clears the other.
     */
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            mode = Mode.fromValue(a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.value));
            a.recycle();
        }

        float density = context.getResources().getDisplayMetrics().density;
        loadingHeight = (int) (60 * density + 0.5f);
        headerLayout = new LoadingLayout(context, R.string.ptr_pull_down);
        footerLayout = new LoadingLayout(context, R.string.ptr_pull_up);

        // This runs inside the constructor, before a subclass's own field initialisers, so the
        // subclass implementation cannot rely on them.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Header and footer lie just outside the padded area, so only a scroll shows them; the
        // wrapper takes the whole height.
        super.addView(headerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight));
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(footerLayout, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight));
        // Scrolling to -loadingHeight brings the header fully into view, and scrolling to
        // +loadingHeight brings in the footer.
        setPadding(getPaddingLeft(), -loadingHeight, getPaddingRight(), -loadingHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Children declared inside this view in XML go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The constructor uses super.addView because this override would put the header and footer
        // into the refreshable view, or throw while refreshableView is still null.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view is not a ViewGroup");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Shows the view over the refreshable view; the view manages its own visibility.
     */
    public void setEmptyView(View newEmptyView) {
        if (emptyView != null) {
            refreshableViewWrapper.removeView(emptyView);
        }
        emptyView = newEmptyView;
        if (newEmptyView != null) {
            // A view can have only one parent, so it is first taken off the old one.
            if (newEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            // It is added after the refreshable view, so the FrameLayout draws it on top.
            refreshableViewWrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    public void setMode(Mode mode) {
        // This takes effect from the next drag; a drag already under way keeps its currentMode.
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Ends the refreshing state and hides the header or footer again.
     */
    public void onRefreshComplete() {
        // Nothing happens unless a refresh is running, so a second call changes nothing.
        if (refreshing) {
            refreshing = false;
            headerLayout.reset();
            footerLayout.reset();
            smoothScrollTo(0);
        }
    }

    private boolean isReadyForPullStart() {
        // canScrollVertically(-1) returning false means the view is already at its top.
        return mode.canPullStart() && !refreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return mode.canPullEnd() && !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        int action = event.getActionMasked();
        // Up or cancel ends any drag, and the child keeps these events.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // The down is only recorded, never intercepted, so the child still gets the gesture
            // unless a drag starts.
            lastY = initialY = event.getY();
            lastX = event.getX();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            checkDragStart(event);
        }
        // Once a drag starts, returning true takes the rest of the gesture from the child, and
        // later events come to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This is reached when no child took the down. The gesture is claimed only if a
                // pull could start at either end.
                if (isReadyForPullStart() || isReadyForPullEnd()) {
                    lastY = initialY = event.getY();
                    lastX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    // When this view took the down itself, later events skip
                    // onInterceptTouchEvent, so the drag check is repeated here.
                    checkDragStart(event);
                }
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Only a full pull that ends in ACTION_UP refreshes; a shorter pull or a
                    // cancel springs back to 0.
                    if (releaseToRefresh && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing();
                    } else {
                        headerLayout.reset();
                        footerLayout.reset();
                        smoothScrollTo(0);
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    /**
     * A mostly vertical move past the touch slop starts a pull, downwards at the top or upwards
     * at the end.
     */
    private void checkDragStart(MotionEvent event) {
        float y = event.getY();
        // dy is measured from lastY, which holds the down point until the drag starts.
        float dy = y - lastY;
        float dx = event.getX() - lastX;
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
            // For example, with a slop of 16px, a move 20px down and 5px across at the top starts
            // a pull at the start. The same move while the view can still scroll up starts
            // nothing, and later moves are checked again.
            if (dy > 0 && isReadyForPullStart()) {
                currentMode = Mode.PULL_FROM_START;
            } else if (dy < 0 && isReadyForPullEnd()) {
                currentMode = Mode.PULL_FROM_END;
            } else {
                return;
            }
            lastY = y;
            beingDragged = true;
            releaseToRefresh = false;
        }
    }

    private void pullEvent() {
        int scroll;
        if (currentMode == Mode.PULL_FROM_START) {
            // A negative scroll shows the header. For example, at density 1 (loadingHeight 60),
            // down at 100 with the finger now at 260: min(-160, 0) / 2 = -80, clamped to -60, so
            // releasing would refresh. The min stops a finger moved back above its start from
            // scrolling the other way.
            scroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
        } else {
            // At the far end, only positive values, meaning the finger is above its down point,
            // scroll the footer in.
            scroll = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
        }
        scroll = Math.max(-loadingHeight, Math.min(loadingHeight, scroll));
        scrollTo(0, scroll);
        releaseToRefresh = scroll != 0 && Math.abs(scroll) >= loadingHeight;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        if (releaseToRefresh) {
            layout.releaseToRefresh();
        } else {
            layout.reset();
        }
    }

    private void startRefreshing() {
        // This blocks touch handling until onRefreshComplete.
        refreshing = true;
        releaseToRefresh = false;
        if (currentMode == Mode.PULL_FROM_START) {
            headerLayout.refreshing();
            // The scroll is held at -loadingHeight so the header, with its spinner, stays visible
            // during the refresh.
            smoothScrollTo(-loadingHeight);
        } else {
            footerLayout.refreshing();
            smoothScrollTo(loadingHeight);
        }
        // The listener is called after the animation has started, so an immediate
        // onRefreshComplete cancels that animation and scrolls back.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // There is nothing to animate when the scroll is already there; a cancelled animator
        // leaves the scroll where it stopped.
        if (getScrollY() == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the scroll, so the header and footer follow it.
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /**
     * Header or footer: a spinner while refreshing and a line saying what releasing will do.
     */
    private static class LoadingLayout extends LinearLayout {
        private final ProgressBar progressBar;
        private final TextView textView;
        /**
         * The string resource shown when idle: the pull-down text for the header, the pull-up text
         * for the footer.
         */
        private final int pullText;

        LoadingLayout(Context context, int pullText) {
            super(context);
            this.pullText = pullText;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            // 20dp, used as the spinner's size, with half of it as the gap before the text.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            addView(progressBar, new LinearLayout.LayoutParams(size, size));
            textView = new TextView(context);
            textView.setPadding(size / 2, 0, 0, 0);
            addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            reset();
        }

        /**
         * This is the idle state; releaseToRefresh and refreshing below are the other two, set by
         * pullEvent and startRefreshing.
         */
        void reset() {
            progressBar.setVisibility(View.GONE);
            textView.setText(pullText);
        }

        void releaseToRefresh() {
            progressBar.setVisibility(View.GONE);
            textView.setText(R.string.ptr_release);
        }

        void refreshing() {
            progressBar.setVisibility(View.VISIBLE);
            textView.setText(R.string.ptr_refreshing);
        }
    }
}
