/*
 * TextView that can paint a small filled triangle in its top-right corner and switch between
 * selected and unselected border styles. setHasTrangle turns the triangle on or off and forces a
 * redraw. setIsSelect swaps the background drawable and text color at once and records the flag
 * that onDraw reads for the triangle color.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import qz.cn.com.oa.R;
import qz.cn.com.oa.util.AppUtils;

public class BorderTextView extends TextView{
    private Context context = null;
    private boolean hasTriangle = false;
    private boolean selected = false;

    public BorderTextView(Context context) {
        super(context);
        setContext(context);
    }
    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }
    private void setContext(Context context){
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(hasTriangle){
            Path path = new Path();
            int wid = getWidth();
            // The triangle's corners are (width-20, 0), (width, 0) and (width, 20) in raw pixels;
            // for a width of 100 that gives 80,0 / 100,0 / 100,20.
            path.moveTo(wid-20,0);
            path.lineTo(wid,0);
            path.lineTo(wid,20);
            path.close();

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            // The selected state paints the triangle in the primary color, otherwise in bright
            // white, so it stands out against the matching border.
            int resid = selected ? R.color.colorPrimary : R.color.bright_white;
            paint.setColor(AppUtils.getColor2(context,resid));
            canvas.drawPath(path, paint);
        }
    }

    public void setHasTrangle(boolean hasTrangle) {
        this.hasTriangle = hasTrangle;
        invalidate();
    }

    /**
     * The border and text change immediately; the triangle picks up the new color on the next
     * onDraw.
     */
    public void setIsSelect(boolean isSelect){
        this.selected = isSelect;
        if(isSelect){
            setBackgroundResource(R.drawable.shape_rect_blue_border);
            setTextColor(AppUtils.getColor2(context, R.color.colorPrimary));
        }else{
            setBackgroundResource(R.drawable.shape_rect_gray_border);
            setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
        }
    }
}
