package qz.cn.com.oa.component.swipeutil;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-open for rows that are Swipeable: a swipe slides the row's content view aside, at
 * most by the menu width of that side. Let go past half the menu and the row stays open on its
 * menu, else it slides back. Rows that are not Swipeable do not move.
 */
public class SwipeOpenItemTouchHelper extends ItemTouchHelper {

    /**
     * The directions a closed row can be swiped in, as ItemTouchHelper flags (START, LEFT ...).
     */
    public static class SwipeConfig {
        final int swipeDirs;

        public SwipeConfig(int swipeDirs) {
            this.swipeDirs = swipeDirs;
        }
    }

    /**
     * Told when an open row closes, by a swipe (ACTION_STATE_SWIPE) or otherwise
     * (ACTION_STATE_IDLE).
     */
    public interface OnCloseListener {
        void onClose(RecyclerView.ViewHolder holder, int actionState);
    }

    private static final long ANIMATION_DURATION = 200;

    private RecyclerView recyclerView;
    private List<RecyclerView.ViewHolder> openItems = new ArrayList<>();
    private boolean closeOnAction = false;
    private OnCloseListener onCloseListener = null;

    public SwipeOpenItemTouchHelper(SwipeConfig config) {
        this(new SwipeCallback(config.swipeDirs));
    }

    private SwipeOpenItemTouchHelper(SwipeCallback callback) {
        super(callback);
        callback.helper = this;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * With true, open rows close when the list is scrolled or another row is swiped.
     */
    public void setCloseOnAction(boolean closeOnAction) {
        this.closeOnAction = closeOnAction;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    /**
     * The rows now open.
     */
    public List<RecyclerView.ViewHolder> getOpenItems() {
        return openItems;
    }

    public void closeOpenItems() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(openItems)) {
            close(holder, ACTION_STATE_IDLE, true);
        }
    }

    /**
     * A recycled row must not come back open under other data.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        super.onChildViewDetachedFromWindow(view);
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (openItems.contains(holder)) {
                close(holder, ACTION_STATE_IDLE, false);
            }
        }
    }

    private void close(RecyclerView.ViewHolder holder, int actionState, boolean animate) {
        Swipeable swipeable = (Swipeable) holder;
        slide(swipeable.getContentView(), 0, animate);
        if (openItems.remove(holder)) {
            swipeable.closeMenu();
            if (onCloseListener != null) {
                onCloseListener.onClose(holder, actionState);
            }
        }
    }

    private static void slide(View content, float x, boolean animate) {
        content.animate().cancel();
        if (animate) {
            content.animate().translationX(x).setDuration(ANIMATION_DURATION).start();
        } else {
            content.setTranslationX(x);
        }
    }

    /**
     * Called when the finger lets go of a swiped row.
     */
    private void onRelease(Swipeable swipeable) {
        RecyclerView.ViewHolder holder = swipeable.getViewHolder();
        float x = swipeable.getContentView().getTranslationX();
        float target = 0;
        if (x < 0 && -x >= swipeable.getLeftMenuWidth() / 2) {
            target = -swipeable.getLeftMenuWidth();
        } else if (x > 0 && x >= swipeable.getRightMenuWidth() / 2) {
            target = swipeable.getRightMenuWidth();
        }
        if (target == 0) {
            close(holder, ACTION_STATE_SWIPE, true);
        } else {
            slide(swipeable.getContentView(), target, true);
            if (!openItems.contains(holder)) {
                openItems.add(holder);
                swipeable.openMenu();
            }
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (closeOnAction && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                closeOpenItems();
            }
        }
    };

    /**
     * Never lets ItemTouchHelper swipe a row away: it only reports the finger, and the row's
     * content view follows it.
     */
    private static class SwipeCallback extends ItemTouchHelper.Callback {
        private final int swipeDirs;
        private SwipeOpenItemTouchHelper helper;
        private Swipeable swiping = null;
        private float startX = 0;

        SwipeCallback(int swipeDirs) {
            this.swipeDirs = swipeDirs;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (!(viewHolder instanceof Swipeable)) {
                return 0;
            }
            // An open row can always be swiped back.
            int dirs = helper.openItems.contains(viewHolder) ? (LEFT | RIGHT) : swipeDirs;
            return makeMovementFlags(0, dirs);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return Float.MAX_VALUE;
        }

        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return Float.MAX_VALUE;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (viewHolder != null && actionState == ACTION_STATE_SWIPE) {
                if (helper.closeOnAction) {
                    for (RecyclerView.ViewHolder open : new ArrayList<>(helper.openItems)) {
                        if (open != viewHolder) {
                            helper.close(open, ACTION_STATE_IDLE, true);
                        }
                    }
                }
                swiping = (Swipeable) viewHolder;
                swiping.getContentView().animate().cancel();
                startX = swiping.getContentView().getTranslationX();
            } else if (viewHolder == null && swiping != null) {
                Swipeable released = swiping;
                swiping = null;
                helper.onRelease(released);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (isCurrentlyActive && swiping != null && viewHolder == swiping.getViewHolder()) {
                float x = startX + dX;
                x = Math.max(-swiping.getLeftMenuWidth(), Math.min(swiping.getRightMenuWidth(), x));
                swiping.getContentView().setTranslationX(x);
            }
        }
    }
}
