/*
 * Lays out children left to right and wraps to a new row when the next child, margins included,
 * would pass the width inside the padding. onMeasure walks the children once to size the view.
 * onLayout walks them again at the final width, splits them into rows, records each row's
 * children, height and width, and places each row aligned by the gravity attribute. Children must
 * carry MarginLayoutParams, which the generateLayoutParams methods supply.
 */
package qz.cn.com.oa.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.R;

/**
 * 流式布局
 */
public class FlowLayout extends ViewGroup {

    /**
     * rows, rowHeights and rowWidths are parallel lists with one entry per row at the same index.
     * They are rebuilt on every onLayout, and subclasses can read them after layout.
     */
    protected List<List<View>> rows = new ArrayList<>();//所有行
    protected List<Integer> rowHeights = new ArrayList<>();//行高
    protected List<Integer> rowWidths = new ArrayList<>();//行宽
    private List<View> currentRow = new ArrayList<>();//当前行

    private int gravity;


    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // Styleable index 2: 0 centres each row, 1 right-aligns it, and -1, the default when the
        // attribute is absent, left-aligns it.
        gravity = ta.getInt(2, -1);
        ta.recycle();
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec); //parent 可用的宽高
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0; //实际消耗的宽高
        int height = 0;

        int lineWidth = 0; //计行的宽高
        int lineHeight = 0;

        int cCount = getChildCount();  //子视图的个数

        //循环遍历子视图,测量子视图的宽高,以便分行
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE){
                // A GONE last child must still close the open row, or that row's width and height
                // would be left out of the totals.
                if ( i == cCount -1){ //加上最后一个控件
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // A child that does not fit starts a new row, and the finished row's width joins the
            // max and its height the total. Example: with an inner width of 300 and children of
            // 120×40, 120×50 and 100×30, the first row is 240 wide and 50 high. The 100-wide child
            // then starts a second row 30 high, so the content is 240×80. A child wider than the
            // space gets its own row, since the empty row before it adds 0.
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) { //设置换行原则为控件行尾
                //对比一行的宽
                width = Math.max(width, lineWidth);
                //把计了的宽度记为0,准备下一行
                lineWidth = childWidth;
                // >>>>>>>>> 换行
                //设置当前子控件测量的宽度和高度为行宽和行高,准备下一波测量
                height += lineHeight;
                lineHeight = childHeight;
            }else{
                //行的宽度累加子控件的宽度
                lineWidth += childWidth;
                //行高,取一行中子控件最高高度为行高
                lineHeight = Math.max(lineHeight, childHeight);
            }

            if (i == cCount - 1) { //如果是最后一个控件,加上最后一行的数据
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }

        }

        // EXACTLY uses the parent's size; AT_MOST and UNSPECIFIED take the content size plus
        // padding as computed, not clamped to the spec size.
        width = (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width + getPaddingLeft() + getPaddingRight();
        height = (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height + getPaddingTop() + getPaddingBottom();

        //设置测量的宽高
        setMeasuredDimension(width, height);
    }

    //流式布局,记行
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared first because onLayout can run many times, and the lists would otherwise keep
        // rows from the earlier pass.
        rows.clear();
        rowHeights.clear();
        rowWidths.clear();
        currentRow.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) { //循环获取子控件,计行
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Same wrap rule as onMeasure, but measured against getWidth(). When the first child
            // alone overflows, an empty row of width and height 0 is stored before it and adds no
            // space.
            if (lineWidth + childWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) { //设置换行
                //换行原则, 是在上一个控件的尾部开始
                //把上一行的信息存起来
                rowHeights.add(lineHeight);
                rows.add(currentRow);
                rowWidths.add(lineWidth);
                currentRow = new ArrayList<>();

                //重置行宽和高
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
            }

            //累加行宽,高
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currentRow.add(child);
        }
        //保存最后一行
        rowHeights.add(lineHeight);
        rowWidths.add(lineWidth);
        rows.add(currentRow);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        // 计算子控件的位置和父控件的对齐方式
        int lineNum = rows.size();
        for (int i = 0; i < lineNum; i++) {
            currentRow = rows.get(i);
            lineHeight = rowHeights.get(i);
            lineWidth = rowWidths.get(i);

            switch (gravity) {
                // 居中
                case 0:
                    // Example with width 300, no padding and a row 240 wide: centring gives left
                    // 30, and right alignment gives left 60.
                    left = (width - lineWidth) / 2 + getPaddingLeft();
                    break;
                // 右对齐
                case 1:
                    left = width - lineWidth - getPaddingRight();
                    break;
                case -1:
                    left = getPaddingLeft();
                    break;
            }

            for (int j = 0; j < currentRow.size(); j++) {
                View child = currentRow.get(j);

                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();
                child.layout(childLeft, childTop, childRight, childBottom); //放置好子控件
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin; //设置下一个子控件的left坐标
            }
            // Rows stack by their stored height: the tallest child plus its vertical margins.
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children from XML get MarginLayoutParams here, so the casts in onMeasure and onLayout
        // hold for them.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used for a child added without params, giving it zero margins and wrap_content size.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
