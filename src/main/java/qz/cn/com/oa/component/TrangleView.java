/*
 * Rounded speech bubble with a small triangular arrow on the left or right edge. The side and fill
 * colour are read once from the xor_view attributes in the constructor. Each layout pass rebuilds
 * the shared Path for the current size through updatePath and installs it as a ShapeDrawable
 * background. onDraw then fills the same path with fillColor and strokes its outline in a colour
 * chosen by side.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;

/**
 * 带三角箭头的圆角气泡控件
 */
public class TrangleView extends LinearLayout {
    private Context context;
    /**
     * Replaced by 1dp in pixels in the constructor; the right and bottom path edges are inset by
     * it so the outline stroke stays inside the view.
     */
    private int strokeWidth = 1;
    boolean leftAligned = false;
    private int fillColor;
    Paint paint = new Paint();
    /**
     * Shared by updatePath, onLayout and onDraw, so onDraw always draws the shape from the most
     * recent layout.
     */
    Path path = new Path();

    public TrangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        strokeWidth = AppUtils.dpToPx(context, 1);


        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.xor_view);
        String align = ta.getString(0);
        // The default -1 is 0xFFFFFFFF, opaque white.
        fillColor = ta.getColor(1, -1);
        // Any value other than "left", including a missing one, puts the arrow on the right.
        leftAligned = "left".equals(align);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);

        // The fill is drawn first so the stroke drawn afterwards lies on top of the fill's edge.
        canvas.drawPath(path, paint);

        // Clearing the fill style and colour before setting up the stroke keeps the outline from
        // inheriting them.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(AppUtils.getColor2(context,
                leftAligned ? R.color.light_gray_bg2 : R.color.light_blue1));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updatePath(leftAligned);
        // The shape's standard size equals the view size, so path coordinates map one to one onto
        // pixels.
        PathShape shape = new PathShape(path, getWidth(), getHeight());
        setBackgroundDrawable(new ShapeDrawable(shape));

    }

    public void updatePath(boolean leftAligned) {
        int w = getWidth();
        int h = getHeight();
        // pload_aft (13dp) is the arrow's top offset, len2 (8dp) the arrow depth and body inset,
        // and len3 (4dp) half the arrow height. At density 2 the arrow spans y 26 to 42 px with
        // its tip at 34 px.
        int pload_aft = AppUtils.dpToPx(getContext(), 13);
        int radius = AppUtils.dpToPx(getContext(), 10);
        int len2 = AppUtils.dpToPx(getContext(), 8);
        int len3 = AppUtils.dpToPx(getContext(), 4);
        if (leftAligned) {
            path.reset();
            // Each corner oval is a radius-by-radius square, so the visible corner radius is half
            // of radius (5dp). In this branch the body starts at x = len2, leaving room for the
            // arrow at x = 0.
            path.arcTo(new RectF(len2, 0, radius + len2, radius), 180, 90);
            path.lineTo(w - radius - strokeWidth, 0);
            path.arcTo(new RectF(w - radius - strokeWidth, 0, w - strokeWidth,
                    radius), -90, 90);

            path.lineTo(w - strokeWidth, h - radius - strokeWidth);
            path.arcTo(new RectF(w - radius - strokeWidth, h - radius
                    - strokeWidth, w - strokeWidth, h - strokeWidth), 0, 90);

            path.lineTo(radius + len2, h - strokeWidth);
            path.arcTo(new RectF(len2, h - radius - strokeWidth, radius + len2,
                    h - strokeWidth), 90, 90);

            // Goes down the left side of the body to the arrow's lower end, out to the tip at x =
            // 0, back in at pload_aft, then up to where the top-left arc began.
            path.lineTo(len2, pload_aft + 2 * len3);
            path.lineTo(0, pload_aft + len3);
            path.lineTo(len2, pload_aft);
            path.lineTo(len2, radius);

            path.close();

        } else {
            path.reset();

            // In this branch the body spans x = 0 to w - len2, and the arrow sticks out to the
            // right edge.
            path.arcTo(new RectF(0, 0, radius, radius), 180, 90);
            path.lineTo(w - len2 - radius, 0);
            path.arcTo(new RectF(w - len2 - radius, 0, w - len2, radius), -90,
                    90);

            path.lineTo(w - len2, pload_aft);

            // The arrow tip sits on the view's right edge at x = w, halfway between pload_aft and
            // pload_aft + 2 * len3.
            path.lineTo(w, pload_aft + len3);
            path.lineTo(w - len2, pload_aft + 2 * len3);
            path.lineTo(w - len2, h - radius - strokeWidth);
            path.arcTo(new RectF(w - len2 - radius,
                    h - radius - strokeWidth, w - len2, h - strokeWidth), 0, 90);

            path.lineTo(radius, h - strokeWidth);
            path.arcTo(
                    new RectF(0, h - radius - strokeWidth, radius, h
                            - strokeWidth), 90, 90);

            path.close();
        }
    }
}
