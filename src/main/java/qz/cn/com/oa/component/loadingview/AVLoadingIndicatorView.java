/*
 * A ValueAnimator runs fraction from 0 to 1 once a second, forever, and each update redraws the
 * view. onDraw turns fraction into ring radii and alphas, or into bar heights. The animator exists
 * only while the view is attached and shown: attaching, detaching and visibility changes all go
 * through updateAnimation or stopAnimation.
 */
package qz.cn.com.oa.component.loadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import qz.cn.com.oa.R;

/**
 * An endless loading animation that runs while the view is shown: rings spreading from the
 * centre, or, for an indicatorName starting with "Line", vertical bars pulsing from the middle
 * outwards. The colour is indicatorColor (default colorPrimary).
 */
public class AVLoadingIndicatorView extends View {
    private static final int RINGS = 3;
    private static final int BARS = 5;
    private static final long DURATION = 1000;

    private Paint paint;
    /**
     * Fixed by the constructor from indicatorName; bars are filled and rings are stroked.
     */
    private boolean lines = false;
    private ValueAnimator animator;
    private float fraction = 0;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = context.getResources().getColor(R.color.colorPrimary);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AVLoadingIndicatorView);
            color = a.getColor(R.styleable.AVLoadingIndicatorView_indicatorColor, color);
            String name = a.getString(R.styleable.AVLoadingIndicatorView_indicatorName);
            lines = name != null && name.startsWith("Line");
            a.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // 2dp; rings use it as their line width, and it is also taken off the ring radius.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(lines ? Paint.Style.FILL : Paint.Style.STROKE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown also needs every ancestor to be visible.
        if (isAttachedToWindow() && isShown()) {
            // A running animator is left alone, so repeated calls don't restart it.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(DURATION);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        fraction = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.start();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // The animator is dropped so the next show starts a fresh cycle at fraction 0.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        if (lines) {
            float slot = width / (float) BARS;
            float barWidth = slot * 0.6f;
            for (int i = 0; i < BARS; i++) {
                // Bars further from the middle pulse later.
                float phase = fraction - Math.abs(i - BARS / 2) * 0.15f;
                // |sin(π·phase)| repeats every 1, matching one animator cycle, so the height runs
                // between 40% and 100% of the view with no jump at the end of a cycle.
                float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
                float half = height * scale / 2;
                float left = getPaddingLeft() + slot * i + (slot - barWidth) / 2;
                canvas.drawRect(left, cy - half, left + barWidth, cy + half, paint);
            }
        } else {
            // Taking off the stroke width keeps the largest ring inside the view.
            float maxRadius = Math.min(width, height) / 2f - paint.getStrokeWidth();
            for (int i = 0; i < RINGS; i++) {
                // The three rings are a third of a cycle apart: at fraction 0.5 they sit at 0.5,
                // 0.83 and 0.17 of maxRadius, and each fades as it grows.
                float f = (fraction + i / (float) RINGS) % 1f;
                paint.setAlpha((int) (255 * (1 - f)));
                canvas.drawCircle(cx, cy, maxRadius * f, paint);
            }
            // The alpha set in the loop stays on the paint, so full opacity is restored after it.
            paint.setAlpha(255);
        }
    }
}
