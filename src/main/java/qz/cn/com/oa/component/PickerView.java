/*
 * A vertical wheel picker that draws a list of strings around a centred selection, with neighbours
 * shrinking and fading toward the edges. Touch moves accumulate in scrollOffset. When the offset
 * passes half an item step, snapToItem moves the selection by one and pulls the offset back, so
 * the selection changes while the finger is still moving. On release, a short animation decays the
 * remaining offset to zero and then reports the selected string to the listener. Sizes are set in
 * onMeasure, so nothing is drawn before the first measure.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.util.AppUtils;

public class PickerView extends View {
    private OnSelectListener listener;
    private List<String> items; // 数据源

    private int viewHeight;
    private int viewWidth;

    private int selectedIndex = 0; // 选中项索引

    private float textSizeMax = 40; // 中间文字大小

    private float itemSpacing = 20;

    private float alphaMax = 255; // 中间文字透明度(0-255)
    private float alphaMin = 120;

    /**
     * These values carry no alpha byte; the paints' alpha is set separately while drawing.
     */
    private int selectedColor = 0xffac00;//选中文字的颜色
    private int normalColor = 0x666666;//正常 文字的颜色
    private Paint selectedPaint; //选中文字的笔
    private Paint otherPaint;

    /**
     * Distance in pixels the wheel has been dragged since the last item change; positive is
     * downward.
     */
    private float scrollOffset = 0; // 移动偏移量记录
    private float lastTouchY;

    private boolean measured = false;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }


    public PickerView(Context context) {
        this(context, null);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void notifySelected() { // 回调选中项
        if (listener != null) {
            listener.onSelect(items.get(selectedIndex));
        }
    }

    /**
     * Replaces the list and resets the selection to index 0 without notifying the listener.
     */
    public void setData(List<String> items) {
        this.items = items;
        this.selectedIndex = 0;
        invalidate();
    }

    /**
     * select is not range-checked, so it must be a valid index into items.
     */
    public void setDataAndSelect(List<String> items, int select) {
        this.items = items;
        this.selectedIndex = select;
        invalidate();
    }

    public void setSelected(int selected) {
        this.selectedIndex = selected;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewHeight = getMeasuredHeight();
        this.viewWidth = getMeasuredWidth();
        // Text size is fixed at 20sp whatever the measured size, and item spacing is half of it;
        // both overwrite the field defaults.
        this.textSizeMax = AppUtils.spToPx(getContext(), 20);
        this.itemSpacing = this.textSizeMax / 2;
        measured = true;
        invalidate();
    }

    private void initPaints() {
        items = new ArrayList<String>();

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(selectedColor);

        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setStyle(Paint.Style.FILL);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(normalColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (measured)
            drawItems(canvas);
    }

    /**
     * Up to five items are drawn on each side of the selection, clipped at the list ends; with
     * selectedIndex 2, only indices 0 and 1 appear above. Neighbours are drawn first so the
     * selected text paints over them.
     */
    private void drawItems(Canvas canvas) {
        // 上方item
        for (int i = selectedIndex - 5 < 0 ? 0 : selectedIndex - 5; i < selectedIndex; i++) {
            // The distance from the selection is passed as a positive index, and direction -1
            // marks items above.
            drawItem(canvas, selectedIndex - i, -1);
        }

        for (int i = selectedIndex + 1; i < (selectedIndex + 1 + 5 > items.size() ? items.size() : (selectedIndex + 1 + 5))
                ; i++) {
            drawItem(canvas, i - selectedIndex, 1);
        }

        // 中间item
        selectedPaint.setTextSize(textSizeMax);
        selectedPaint.setAlpha((int) alphaMax);

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);

        Paint.FontMetricsInt fmi = selectedPaint.getFontMetricsInt();
        // Subtracting the midpoint of the top and bottom font metrics puts the text's vertical
        // centre on y, not its baseline.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex), x, baseline, selectedPaint);
    }

    private void drawItem(Canvas canvas, int index, int direct) { // direct -1 - 1
        // Each step is 2.8 times itemSpacing, the same step snapToItem uses. Multiplying by direct
        // makes items on both sides follow the drag. With itemSpacing 30px and no drag, the item
        // two away sits 168px from the centre.
        float offset = 2.8f * itemSpacing * index + direct * scrollOffset;

        // scale of text
        float halfH = viewHeight / 4.0f;

        // Scale falls quadratically from 1 at the centre to 0 at a quarter of the view height; an
        // offset of half of halfH gives 1 - 0.25 = 0.75.
        float scale = computeScale(halfH, offset);
        // Size moves between itemSpacing and textSizeMax, and alpha between alphaMin and alphaMax.
        // At scale 0 the text is itemSpacing pixels high with alpha 120.
        float size = (textSizeMax - itemSpacing) * scale + itemSpacing;

        otherPaint.setTextSize(size);
        otherPaint.setAlpha((int) ((alphaMax - alphaMin) * scale + alphaMin));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offset * direct);

        Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

        canvas.drawText(items.get(selectedIndex + index * direct), x, baseline, otherPaint);
    }

    private float computeScale(float halfH, float offset) {
        float scale = (float) (1 - Math.pow(offset / halfH, 2));
        // An offset beyond halfH would make the scale negative, so it is clamped at 0.
        return scale < 0 ? 0 : scale;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Each move event applies only the change since the previous event, then checks
                // whether the item should switch.
                float move = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                scrollOffset += move;
                snapToItem();
                break;

            case MotionEvent.ACTION_UP:
                handleTouchUp(event);
                break;
        }

        return true;
    }

    public String getCurrentValue() {
        return items.get(selectedIndex);
    }

    public int getmCurrentSelected() {
        return selectedIndex;
    }

    private void snapToItem() { // 判断是否切项
        float multiple = itemSpacing * 2.8f;
        // multiple matches drawItem's step, so the wheel stays continuous after a switch. With a
        // step of 84, an offset of 50 becomes -34 and the selection moves up one. At the first or
        // last item, the offset keeps growing without a switch.
        if (scrollOffset > multiple / 2) {
            if (selectedIndex > 0) {
                scrollOffset -= multiple;
                selectedIndex--;
            }

        } else if (scrollOffset < -multiple / 2) {
            if (selectedIndex < items.size() - 1) {
                scrollOffset += multiple;
                selectedIndex++;
            }
        }

        invalidate();
    }

    private void handleTouchUp(MotionEvent event) {
        // A release after no drag leaves nothing to animate and does not notify the listener.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }

        // The remaining offset decays over 200 ms with deceleration, and onSelect fires only when
        // that animation ends.
        ScrollAnimation animation = new ScrollAnimation();
        animation.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
        animation.setDuration(200);
        startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                notifySelected();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    class ScrollAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Each frame multiplies the current offset by 1 - interpolatedTime, so it reaches
            // exactly zero when interpolatedTime hits 1.
            scrollOffset = scrollOffset * (1 - interpolatedTime);
            invalidate();
        }
    }

    public interface OnSelectListener {
        void onSelect(String item);
    }
}
