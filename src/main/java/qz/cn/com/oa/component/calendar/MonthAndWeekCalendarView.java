/*
 * Combines a swipeable month grid and a one-row week strip into one header that a tap on the arrow
 * switches between. A single selectedDay is written by both child calendars through their
 * DateCallback listeners, and is read by the title, the outer DayChangeListener and the row and
 * size calculations. Expanding shows the month grid and runs RowAnimation margins that uncover the
 * rows above and below the selected row. Collapsing runs those margins the other way and swaps to
 * the week strip when the set ends. When the month page changes, onMonthChanged compares the
 * sixRows flag with shouldShowMonth and moves the bottom margin by one row.
 */
package qz.cn.com.oa.component.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ViewUtils;

import java.util.Calendar;
import java.util.Hashtable;

import qz.cn.com.oa.R;
import listener.DateCallback;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;

/**
 * Description:带监听器实现的自定义LinearLayout，里面包含了一个月历MonthCalendarView和一个
 * 周历WeekCalendarView
 */
public class MonthAndWeekCalendarView extends LinearLayout implements View.OnClickListener,MonthCalendarView.MonthChangeListener{

    /**
     * Kept so the inner animations can read pixel dimensions through it.
     */
    protected Context context;

    @Bind(R.id.weekCalendar)
    WeekCalendarView weekCalendar;

    @Bind(R.id.monthCalendar)
    MonthCalendarView monthCalendar;

    @Bind(R.id.iv_arrow)
    ImageView iv_arrow;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.rlayoutArrow)
    RelativeLayout rlayoutArrow;

    //向上向下展开的状态
    private boolean expanded = false;
    /**
     * Passed to AppUtils2.isCalendarOverflow in shouldShowMonth along with selectedDay.
     */
    private CalendarHelper calendarHelper = new CalendarHelper();
    //当前选中的日期
    private Calendar selectedDay = Calendar.getInstance();
    /**
     * Null means no outside observer; both day listeners check for null before calling it.
     */
    private DayChangeListener dayChangeListener = null;

    /**
     * Receives the Calendar object that selectedDay now holds, each time a day is picked in either
     * child calendar.
     */
    public interface DayChangeListener{
        void onDayChanged(Calendar calendar);
    }


    public MonthAndWeekCalendarView(Context context) {
        this(context,null);
    }

    public MonthAndWeekCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: the layout must be inflated before ButterKnife.bind, the fields must be bound
     * before bindListeners uses them, and refresh needs tv_time.
     */
    private void init(Context context) {
        this.context = context;
        ViewUtils.inflateInto(this, R.layout.layout_month_week_calendar);
        ButterKnife.bind(this);
        bindListeners();//设置监听器
        refresh();//刷新数据
    }

    /**
     * 得到当前所在的行数
     * @return
     */
    public int getCurrentDayLine(){
        CalendarHelper c2=new CalendarHelper();
        // CalendarHelper takes a one-based month, so Calendar.MONTH is shifted by one.
        int d=c2.getWeekdayOfFirstDay(selectedDay.get(Calendar.YEAR),selectedDay.get(Calendar.MONTH)+1);
        // One-based row of the selected day: the leading blank count plus the day of month,
        // divided by seven and rounded up. With 3 blanks and day 10 this is ceil(13 / 7) = 2; with
        // 3 blanks and day 4 it is ceil(7 / 7) = 1.
        int line= (int) Math.ceil((d + selectedDay.get(Calendar.DAY_OF_MONTH))/7d);
        return line;



    }

    /**
     * 选择器展开动画
     *
     * @param currentRow
     */
    public void expandMonth(int currentRow) {
        // Both RowAnimations are reversed, so their margins run back toward their start values.
        // The first takes the top margin from -(row - 1) * rowHeight to 0, uncovering rows above
        // the selected one. The second, offset by 200 ms, releases the bottom margin. With row 3
        // and a 140 px row, the top margin goes from -280 to 0.
        AnimationSet animationSet = new AnimationSet(true);
        RowAnimation rowAnimation = new RowAnimation(monthCalendar, currentRow, true, true);
        rowAnimation.setDuration(200);
        animationSet.addAnimation(rowAnimation);

        RowAnimation rowAnimation2 = new RowAnimation(monthCalendar, currentRow, false, true);
        rowAnimation2.setDuration(200);
        rowAnimation2.setStartOffset(200);
        animationSet.addAnimation(rowAnimation2);

        animationSet.setDuration(400);

        monthCalendar.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 选择器收缩动画
     *
     * @param currentRow
     */
    public void collapseMonth(int currentRow) {
        // Runs expandMonth's animations unreversed and in the opposite order. The bottom margin
        // first grows negative to hide the rows under the selected one, then the top margin does
        // the same for the rows above, leaving only the selected row visible.
        AnimationSet animationSet = new AnimationSet(true);
        RowAnimation rowAnimation = new RowAnimation(monthCalendar, currentRow, false, false);
        rowAnimation.setDuration(200);
        animationSet.addAnimation(rowAnimation);

        RowAnimation rowAnimation2 = new RowAnimation(monthCalendar, currentRow, true, false);
        rowAnimation2.setDuration(200);
        rowAnimation2.setStartOffset(200);
        animationSet.addAnimation(rowAnimation2);

        animationSet.setDuration(400);
        monthCalendar.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The grid hides and the week strip appears only once the set ends, so the
                // shrinking grid stays on screen while it animates.
                monthCalendar.setVisibility(INVISIBLE);
                weekCalendar.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Whether the month grid is treated as six rows tall; RowAnimation's collapsing branch reads
     * it on every frame.
     */
    boolean sixRows=true;
    //月历行数变化时调整底部边距
    public void animateBottomMargin(boolean isForward) {
        // Moves the bottom margin by one row height. Forward goes from 0 to -rowHeight, hiding the
        // last row; backward goes from -rowHeight to 0, showing it.
        CollapseAnimation collapseAnimation = new CollapseAnimation(monthCalendar, isForward);
        collapseAnimation.setDuration(200);
        monthCalendar.startAnimation(collapseAnimation);

    }


    /**
     * 刷新日历标题
     */
    private void refresh() {
        updateTitle();
    }

    /**
     * 绑定月历、周历中day item以及箭头的监听
     */
    private void bindListeners() {
        //监听月历更改
        monthCalendar.setOnMonthPageChangeListener(this);
        //选中日子改变监听
        monthCalendar.setSelectDayListener(monthDaySelectListener);
        // A pick in either child is pushed into the other child before selectedDay is replaced,
        // which keeps the two views on the same day.
        weekCalendar.setSelectDayListener(weekDaySelectListener);
        rlayoutArrow.setOnClickListener(this);
    }

    /**
     * 点击箭头展开或收起月历
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rlayoutArrow:
                // The branches below test the new value, so the flip has to come first.
                expanded=!expanded;
                if (expanded) {
                    // While the grid is hidden, MonthCalendarView only stores this month; its
                    // pages are built in onVisibilityChanged once setVisibility(VISIBLE) runs on
                    // the next line.
                    monthCalendar.setMonthAdapter(selectedDay);
                    monthCalendar.setVisibility(VISIBLE);
                    weekCalendar.setVisibility(INVISIBLE);
                    // sixRows must be up to date before the animation starts, because RowAnimation
                    // reads it on each frame of the bottom-margin step.
                    sixRows = shouldShowMonth();
                    expandMonth(getCurrentDayLine());
                } else {
                    // The week strip is moved to the selected day while the grid is still showing;
                    // collapseMonth swaps the two views at the end.
                    weekCalendar.updateAdapter(selectedDay, true);
                    sixRows = shouldShowMonth();
                    collapseMonth(getCurrentDayLine());
                }



                iv_arrow.setImageResource(expanded ? R.drawable.up_arrow :R.drawable.down_arrow);

                break;
        }
    }

    /**
     * 月历改变监听
     */
    @Override
    public void onMonthChanged() {
        // MonthCalendarView reports the new page's default day before it calls this method, so
        // selectedDay already belongs to the new month here.
        boolean result = this.shouldShowMonth();
        if(sixRows!=result){
            // A true result is handled as six rows, and the hidden last row is shown again (margin
            // -rowHeight to 0). A false result hides one row (margin 0 to -rowHeight). Nothing
            // moves when the count is unchanged.
            if(result){//6行
                animateBottomMargin(false);
            }else{//5行
                animateBottomMargin(true);
            }
            sixRows=result;
        }
    }

    //更新当前的年月
    private void updateTitle() {
        // Calendar.MONTH is zero-based, hence the + 1 in the title.
        tv_time.setText(selectedDay.get(Calendar.YEAR)+"年"+(selectedDay.get(Calendar.MONTH)+1)+"月");
    }

    private DateCallback monthDaySelectListener = new DateCallback() {
        @Override
        public void onDateSet(int year, int month, int day) {
            // set replaces only the year, month and day, so the current time of day stays. month
            // arrives zero-based, as in the grids' tags.
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            //更新WeekCalendar的选中时间
            weekCalendar.updateAdapter(cal, false);
            // selectedDay is replaced rather than changed in place, so a Calendar handed out
            // earlier through getCurrentSelectDay or onDayChanged keeps its old date.
            selectedDay = cal;
            //更新
            updateTitle();
            if (dayChangeListener != null) {
                dayChangeListener.onDayChanged(selectedDay);
            }
            AppUtils.ignore("calendarchange month:" + cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.MONTH) + "_" + cal.get(Calendar.DATE));
        }
    };

    private DateCallback weekDaySelectListener = new DateCallback() {
        @Override
        public void onDateSet(int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            //更新MonthCalendar
            monthCalendar.setMonthAdapter(cal);
            // While the month grid is hidden, setMonthAdapter only stores cal, and the grid is
            // built from it the next time it is shown.
            selectedDay = cal;
            //更新
            updateTitle();
            //更新
            if (dayChangeListener != null) {
                dayChangeListener.onDayChanged(selectedDay);
            }

            AppUtils.ignore("calendarchange week:" + cal.get(Calendar.YEAR) + "_" + cal.get(Calendar.MONTH) + "_" + cal.get(Calendar.DATE));
        }
    };

    /**
     * Sets one margin of the month grid on each frame. Expanding drives topMargin toward -(row -
     * 1) * rowHeight, collapsing drives bottomMargin to hide the rows below row, and reversed runs
     * time backward. params is the view's own LayoutParams, changed in place, so the grid's parent
     * must be a RelativeLayout or the cast in the constructor throws.
     */
    class RowAnimation extends Animation {
        private View view;
        private int row;
        private boolean expanding;
        private boolean reversed;

        private RelativeLayout.LayoutParams params;

        private int rowHeight = 0;

        public RowAnimation(View view, int row, boolean opening, boolean reversed) {
            this.view = view;
            this.row = row;
            this.expanding = opening;
            this.reversed = reversed;

            // One grid row is the cell size plus half the primary margin above and below, e.g. 120
            // + 2 * 10 = 140 px.
            rowHeight = ViewUtils.getDimensionPixels(context, R.dimen.calendar_item_bg_width_height) + ViewUtils.getDimensionPixels(context, R.dimen.margin_top_bottom_primary_half) * 2;
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (reversed) {
                interpolatedTime = 1 - interpolatedTime;
            }

            if (expanding) { // Expanding
                params.topMargin = (int) (-interpolatedTime * (row - 1) * rowHeight);
            } else { // Collapsing
                // With six rows the margin reaches -(6 - row) * rowHeight, so row 2 hides four
                // rows. With five rows only 5 - row rows lie below, and one more rowHeight is
                // subtracted, so at time 0 the margin is already -rowHeight, which keeps the empty
                // sixth row hidden.
                if (sixRows) {
                    params.bottomMargin = (int) (-interpolatedTime * (6 - row) * rowHeight);
                } else {
                    params.bottomMargin = (int) (-interpolatedTime * (5 - row) * rowHeight) - rowHeight;
                }
            }

            // The margins change in place, and requestLayout is what makes each frame's value take
            // effect.
            view.requestLayout();
        }
    }

    /**
     * Moves bottomMargin by exactly one row; collapsedHeight is computed the same way as
     * RowAnimation's rowHeight.
     */
    class CollapseAnimation extends Animation {
        private View view;
        private RelativeLayout.LayoutParams params;
        private boolean isForward = false;
        private int collapsedHeight = 0;

        public CollapseAnimation(View v, boolean isForward) {
            view = v;
            this.isForward = isForward;
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            collapsedHeight = ViewUtils.getDimensionPixels(context, R.dimen.calendar_item_bg_width_height) + ViewUtils.getDimensionPixels(context, R.dimen.margin_top_bottom_primary_half) * 2;
        }


        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (!isForward) {
                interpolatedTime = 1f - interpolatedTime;
            }

            // With collapsedHeight 140 and isForward true, the margin is -70 halfway through and
            // -140 at the end.
            params.bottomMargin = (int) (-collapsedHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    /**
     * onMonthChanged treats true as a six-row month; the answer is computed from selectedDay by
     * AppUtils2.
     */
    public boolean shouldShowMonth() {
        return AppUtils2.isCalendarOverflow(calendarHelper, selectedDay);
    }

    /**
     * 返回MonthCalendar
     *
     * @return
     */
    public MonthCalendarView getMonthCalendar() {
        return this.monthCalendar;
    }
    /**
     * 返回WeekCalendar
     * @return
     */
    public WeekCalendarView getWeekCalendar(){
        return this.weekCalendar;
    }
    /**
     * 返回当前选中的日期
     *
     * @return
     */
    public Calendar getCurrentSelectDay() {
        // Returns the field itself, which is replaced by a new Calendar on every pick.
        return this.selectedDay;
    }

    /**
     * 设置selectedDay改变监听事件
     *
     * @param dayChangeListener
     */
    public void setDayChangeListener(DayChangeListener dayChangeListener) {
        this.dayChangeListener = dayChangeListener;
    }

    public DayChangeListener getDayChangeListener() {
        return this.dayChangeListener;
    }

    //主要是起到染红的作用，标识出有排班错误的某一天
    public void setErrorTable(Hashtable<String, String> errorTable) {
        // Both children get the same table, so a marked day shows in red in either view.
        monthCalendar.setErrorTable(errorTable);
        weekCalendar.setErrorTable(errorTable);
    }
}
