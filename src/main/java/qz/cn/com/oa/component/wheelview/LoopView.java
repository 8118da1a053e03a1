package qz.cn.com.oa.component.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;


/**
 * 滚轮选择器: a vertical wheel of strings with the selected one in the middle band. Dragging moves
 * it, a fling keeps it turning (FlingRunnable), and it always comes to rest on an item
 * (SmoothScrollRunnable) and then reports it (SelectionNotifier). The runnables tick every 10 ms
 * on the main thread and talk back through the LoopHandler.
 */
public class LoopView extends View {

    public enum ACTION {
        CLICK, FLING, DRAG
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final long TICK_MS = 10;

    Handler handler;
    OnItemSelectedListener onItemSelectedListener;
    List<String> items = new ArrayList<>();
    /**
     * Text height (the text size); an item row is lineSpacingMultiplier times as high.
     */
    int maxTextHeight;
    float lineSpacingMultiplier = 2.0f;
    boolean isLoop = false;
    /**
     * The item shown in the middle while totalScrollY is 0.
     */
    int initPosition = 0;
    /**
     * How far the wheel has turned, in pixels; one item row further is the next item.
     */
    int totalScrollY = 0;

    private GestureDetector gestureDetector;
    private Runnable ticker = null;
    private Paint centerPaint;
    private Paint outerPaint;
    private Paint linePaint;
    private float downY;
    private float lastY;
    private boolean moved;
    private int touchSlop;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new LoopHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(0xff313131);
        centerPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(0xffafafaf);
        outerPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        linePaint = new Paint();
        linePaint.setColor(0xffd5d5d5);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        maxTextHeight = (int) Math.ceil(centerPaint.getTextSize());
    }

    public void setListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Shows the items with the first one selected.
     */
    public void setItems(ArrayList<String> items) {
        cancelFuture();
        this.items = items != null ? items : new ArrayList<String>();
        initPosition = 0;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    /**
     * The index of the item in the middle band, or -1 without items.
     */
    public int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return -1;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight());
        if (isLoop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    public String getSelectedValue() {
        int index = getSelectedItem();
        return index < 0 ? null : items.get(index);
    }

    /**
     * Runs the task every tick until cancelFuture.
     */
    private void schedule(final Runnable task) {
        cancelFuture();
        ticker = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (ticker == this) {
                    handler.postDelayed(this, TICK_MS);
                }
            }
        };
        handler.post(ticker);
    }

    void cancelFuture() {
        if (ticker != null) {
            handler.removeCallbacks(ticker);
            ticker = null;
        }
    }

    void startFling(float velocityY) {
        schedule(new FlingRunnable(this, velocityY));
    }

    /**
     * Turns the wheel to the nearest item, or to the item that was tapped.
     */
    void smoothScroll(ACTION action) {
        float itemHeight = itemHeight();
        int distance;
        if (action == ACTION.CLICK) {
            int rows = Math.round((lastY - getHeight() / 2f) / itemHeight);
            int target;
            if (isLoop) {
                target = Math.round(totalScrollY / itemHeight) + rows;
            } else {
                target = Math.max(0, Math.min(items.size() - 1, getSelectedItem() + rows)) - initPosition;
            }
            distance = (int) (target * itemHeight) - totalScrollY;
        } else {
            float offset = totalScrollY % itemHeight;
            if (Math.abs(offset) > itemHeight / 2) {
                distance = (int) (offset > 0 ? itemHeight - offset : -itemHeight - offset);
            } else {
                distance = (int) -offset;
            }
        }
        schedule(new SmoothScrollRunnable(this, distance));
    }

    void onItemSelected() {
        if (onItemSelectedListener != null) {
            postDelayed(new SelectionNotifier(this), 200L);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int width = 0;
        for (String item : items) {
            width = Math.max(width, (int) Math.ceil(centerPaint.measureText(item)));
        }
        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = items.size();
        if (size == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

        int turned = (int) Math.floor(totalScrollY / itemHeight);
        float rest = totalScrollY - turned * itemHeight;
        int half = (int) Math.ceil(getHeight() / itemHeight / 2);
        for (int row = -half; row <= half + 1; row++) {
            int index = initPosition + turned + row;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float rowCenter = centerY + row * itemHeight - rest;
            Paint paint = Math.abs(rowCenter - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            String text = items.get(index);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, rowCenter - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                downY = lastY = event.getY();
                moved = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Whole pixels only; the rest carries over to the next move.
                int dy = (int) (lastY - event.getY());
                lastY -= dy;
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                totalScrollY += dy;
                if (!isLoop) {
                    float itemHeight = itemHeight();
                    int top = (int) (-initPosition * itemHeight);
                    int bottom = (int) ((items.size() - 1 - initPosition) * itemHeight);
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = event.getY();
                if (!flung) {
                    smoothScroll(moved ? ACTION.DRAG : ACTION.CLICK);
                }
                break;
        }
        return true;
    }
}
