/*
 * Draws a fixed-size square containing a white ring arc that grows with a 0-100 progress value, a
 * percentage label and a centre dot. The paints are built once in the constructor. setProgress
 * stores the value and invalidates the view, and onDraw turns the value into the arc's sweep.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelvevik.util.ViewUtils;

import qz.cn.com.oa.R;

public class LoadingProressView extends View {
    private int strokeWidth;
    private Paint arcPaint;
    private Paint textPaint;
    private Context context = null;
    private int progress = 0;//进度 0-100

    public LoadingProressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public LoadingProressView(Context context) {
        this(context, null);
    }


    private void initPaints() {
        strokeWidth = ViewUtils.dpToPx(context, 4f);
        arcPaint = new Paint();
        arcPaint.setColor(ViewUtils.getColorCompat(context, R.color.white));
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setColor(ViewUtils.getColorCompat(context, R.color.white));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ViewUtils.spToPx(context, 16f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so XML layout sizes cannot change this view; it is
        // always 50dp by 50dp.
        int defaultSize = ViewUtils.dpToPx(context, 50f);
        setMeasuredDimension(defaultSize, defaultSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress maps linearly to degrees: 25 gives 90 and 100 gives a full 360. Values outside
        // 0-100 are not clamped here.
        int drawAngel = (int) (360f * (progress / 100.0));//进度转角度
        // A stroke is centred on its path, so insetting by half the stroke width keeps the whole
        // ring inside the view bounds.
        RectF rect = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - (strokeWidth / 2));//设置圆环的形状和大小
        // Start angle 0 is the three o'clock position, and the arc grows clockwise from there.
        canvas.drawArc(rect, 0, drawAngel, false, arcPaint);

        // textPaint keeps the default left alignment, so the label's left edge and baseline sit at
        // the centre point.
        canvas.drawText("f" + progress + "%", getWidth() / 2, getHeight() / 2, textPaint);

        Paint paint = new Paint();
        paint.setColor(ViewUtils.getColorCompat(context, R.color.light_red));
        canvas.drawPoint(getWidth() / 2, getHeight() / 2, paint);

    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
