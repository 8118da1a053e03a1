package qz.cn.com.oa.component.stickyflag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import qz.cn.com.oa.R;

/**
 * Red unread badge with the count ("99+" above 99). It can be dragged with a finger: let go far
 * enough from its place and it disappears and tells the listener (drag to mark read); let go
 * nearer and it springs back.
 */
public class StickyFlagView extends View {

    public interface OnFlagDisappearListener {
        void onFlagDisappear(StickyFlagView view);
    }

    private Paint backgroundPaint;
    private Paint textPaint;
    private RectF rect = new RectF();
    private String text = "";
    private int padding;
    /**
     * How far the badge must be dragged before letting go makes it disappear.
     */
    private int dismissDistance;
    private float downX;
    private float downY;
    private OnFlagDisappearListener onFlagDisappearListener = null;

    public StickyFlagView(Context context) {
        this(context, null);
    }

    public StickyFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(context.getResources().getColor(R.color.light_red));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.white));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        padding = (int) (4 * density + 0.5f);
        dismissDistance = (int) (60 * density + 0.5f);
    }

    /**
     * Shows the count, or hides the badge when there is nothing unread.
     */
    public void setUnreadCount(int count) {
        text = count > 99 ? "99+" : String.valueOf(count);
        setVisibility(count > 0 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    public void setOnFlagDisappearListener(OnFlagDisappearListener listener) {
        this.onFlagDisappearListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(textPaint.getTextSize()) + padding * 2;
        int width = Math.max(height, (int) Math.ceil(textPaint.measureText(text)) + padding * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (Math.sqrt(dx * dx + dy * dy) >= dismissDistance) {
                    setTranslationX(0);
                    setTranslationY(0);
                    setVisibility(GONE);
                    if (onFlagDisappearListener != null) {
                        onFlagDisappearListener.onFlagDisappear(this);
                    }
                } else {
                    animate().translationX(0).translationY(0).setDuration(150).start();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                animate().translationX(0).translationY(0).setDuration(150).start();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
