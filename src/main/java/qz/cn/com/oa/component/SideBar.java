/*
 * Vertical index strip that draws each entry of letters centred in an equal-height slot and maps a
 * touch's y position to a slot index. onMeasure sizes the height from the letter count times 16dp.
 * dispatchTouchEvent keeps touchedIndex, which onDraw uses to highlight a letter. On each slot
 * change it also notifies the listener and shows the optional pop-up TextView, and lifting the
 * finger clears the highlight and hides the pop-up. setLetters only replaces the array and does
 * not itself redraw or remeasure.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import qz.cn.com.oa.util.AppUtils;

/**
 * 自定义右侧字母按钮条
 */
public class SideBar extends View {
    /**
     * 触摸事件
     */
    private OnTouchingLetterChangedListener listener;
    /**
     * 索引字符
     */
    public Character[] letters = new Character[0];
    /**
     * 选择的索引
     */
    private int touchedIndex = -1;
    /**
     * One Paint is reused for every letter and reset after each one, so the highlight colour and
     * fake-bold setting never carry over to the next letter.
     */
    private Paint paint = new Paint();
    /**
     * 弹起对话框
     */
    private TextView letterTextView;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context) {
        super(context);
    }

    /**
     * 为字母栏设置弹起对话框
     */
    public void setTextView(TextView textView) {
        this.letterTextView = textView;
    }

    /**
     * 索引字母文本
     *
     * @param letters 字母
     */
    public void setLetters(Character[] letters) {
        this.letters = letters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length > 0) {
            int height = getHeight();// 获取对应高度
            int width = getWidth();// 获取对应宽度
            // Integer division: a 320 px height with 20 letters gives 16 px slots, and any
            // remainder is left unused at the bottom.
            int singleHeight = height / letters.length;

            int textSize = AppUtils.spToPx(getContext(), 12);
            for (int i = 0; i < letters.length; i++) {
                paint.setColor(Color.rgb(33, 65, 98));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setAntiAlias(true);
                paint.setTextSize(textSize);
                // 选中的状态
                if (i == touchedIndex) {
                    paint.setColor(Color.parseColor("#08D1FF"));
                    paint.setFakeBoldText(true);
                }

                Rect boun = new Rect();
                paint.getTextBounds("" + letters[i], 0, 1, boun);

                // x坐标等于中间-字符串宽度的一半.
                float xPos = width / 2 - boun.width() / 2;
                // Puts the baseline at the slot centre plus half the glyph height; with a 16 px
                // slot, i = 0 and a 10 px glyph, yPos = 16 - (8 - 5) = 13.
                float yPos = singleHeight * (i + 1) - (singleHeight / 2 - boun.height() / 2);
                canvas.drawText("" + letters[i], xPos, yPos, paint);
                paint.reset();// 重置画笔
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 16dp per letter slot; the height passed on is built from this times the letter count.
        int height = AppUtils.dpToPx(getContext(), 16);
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(letters.length * height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = touchedIndex;

        // Copied once so the listener used in the switch cannot change partway through one event.
        final OnTouchingLetterChangedListener listener = SideBar.this.listener;

        // 最后一个点击字母
        final int c = (int) (y / getHeight() * letters.length);

        // The slot index is y divided by the height, times the count and truncated: y = 100 on a
        // 320 px strip with 20 letters gives 6.25, so 6. A touch above or below the strip gives an
        // index outside 0..length-1, which the range check below ignores.
        switch (action) {
            case MotionEvent.ACTION_UP:
                touchedIndex = -1;
                invalidate();
                if (letterTextView != null) {
                    letterTextView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // The listener fires only when the slot changes, so dragging within one letter
                // sends a single callback.
                if (oldChoose != c) {
                    if (c >= 0 && c < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[c]);
                        }

                        if (letterTextView != null) {
                            letterTextView.setText(String.valueOf(letters[c]));
                            letterTextView.setVisibility(View.VISIBLE);
                        }

                        touchedIndex = c;
                        invalidate();
                    }
                }
                break;
        }
        // Every event is consumed, so parent views never receive touches that start on the strip.
        return true;
    }

    /**
     * 向外公开的方法
     *
     * @param onTouchingLetterChangedListener 索引栏事件侦听器
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        listener = onTouchingLetterChangedListener;
    }

    /**
     * 触摸字母变化监听
     */
    public interface OnTouchingLetterChangedListener {
        /**
         * 触摸的字母变化时回调
         *
         * @param letter 字符
         */
        void onTouchingLetterChanged(Character letter);
    }

}
