/*
 * Draws a ring split into coloured arcs, one per entry in angles, starting at twelve o'clock and
 * running clockwise. setColorsAndAngles supplies parallel arrays and triggers a redraw. onDraw
 * draws nothing unless isValid finds both arrays present, of equal length, and with angles summing
 * to 360. In the layout editor, both setup and drawing are skipped.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import qz.cn.com.oa.util.AppUtils;

public class RingView extends View {
    private int strokeWidth = 1;
    private Paint paint;
    private Context context;
    //每一部分颜色值
    private int[] colors;
    /**
     * 各个部分的角度，和必须为360。
     */
    private int[] angles;

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Returning early leaves paint null in edit mode; onDraw returns at the same check before
        // any drawing.
        if (isInEditMode())
            return;

        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        strokeWidth = AppUtils.dpToPx(context, 15);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * 设置颜色和角度
     */
    public void setColorsAndAngles(int[] colors, int[] angles) {
        this.colors = colors;
        this.angles = angles;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode())
            return;

        if (!isValid())
            return;

        //设置圆环的形状和大小
        RectF rect = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2,
                getHeight() - (strokeWidth / 2));

        int startAngel = -90; // 0度是在3点钟方向，-90度是在12点钟方向
        int sweepAngel;

        for (int i = 0; i < angles.length; i++) {
            sweepAngel = angles[i];

            // 如果要显示的角度为0的话，就直接跳过去。否则会收到一个点的影响。
            if (sweepAngel == 0)
                continue;

            paint.setColor(colors[i]);
            // Each arc sweeps one extra degree so it overlaps the next and no gap shows at the
            // joins, while the start still advances by the exact angle. For {90, 270}, the first
            // arc runs from -90 over 91 degrees and the second from 0 over 271 degrees.
            canvas.drawArc(rect, startAngel, sweepAngel + 1, false, paint);

            startAngel += sweepAngel;
        }
    }

    /**
     * 是否可显示
     */
    private boolean isValid() {
        if (colors == null || angles == null)
            return false;

        int count = 0;
        for (int i : angles) {
            count += i;
        }

        // {120, 120, 120} with three colours passes, while {120, 120} fails the sum check.
        return count == 360 && (colors.length == angles.length);
    }
}
