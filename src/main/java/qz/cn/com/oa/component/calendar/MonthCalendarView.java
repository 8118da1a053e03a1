/*
 * Shows a swipeable month grid as a ViewPager. Its adapter offers 1000 pages: page 500 shows the
 * month of middleMonth, and every other page is offset from it by as many months. Each page is a
 * seven-column RecyclerView of 42 day cells. Pages are built only while this view is visible;
 * otherwise setMonthAdapter just remembers the month, and onVisibilityChanged retries once the
 * view becomes visible. Days travel as year_month_day tags with a zero-based month: a tap or a
 * page switch parses the tag and calls selectDayListener, and a page switch then also calls
 * monthPageChangeListener.
 */
package qz.cn.com.oa.component.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevik.util.DateUtils;
import com.pelvevik.util.ViewUtils;

import java.util.Calendar;
import java.util.Hashtable;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.SpacingDecoration;
import listener.DateCallback;
import qz.cn.com.oa.util.AppUtils;

public class MonthCalendarView extends ViewPager {

    private DateCallback selectDayListener = null;
    private MonthChangeListener monthPageChangeListener = null;
    private Context context = null;
    /**
     * Keys are built by AppUtils.buildDateString with a one-based month; a non-null value marks
     * that day with the red circle.
     */
    private Hashtable<String, String> errorTable;
    private MonthCalendarAdapter adapter;
    /**
     * The month the pager is centred on; it may be stored while hidden and applied later.
     */
    private Calendar middleMonth;
    private CalendarHelper calendarHelper = null;

    /**
     * Height of one day cell and, in init, the basis for the horizontal padding.
     */
    private int cellSize = 0;
    //控制日期展示控件左右多出的区域大小
    private int horizontalPadding = 0;

    public interface MonthChangeListener {
        void onMonthChanged();
    }

    /**
     * True only while the last reported visibility was VISIBLE; setMonthAdapter builds pages only
     * then.
     */
    private boolean visible = false;

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MonthCalendarView(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any other visibility, including INVISIBLE after the parent collapses, turns page
        // building off. Becoming visible retries setMonthAdapter with the stored month.
        visible = (visibility == VISIBLE);
        setMonthAdapter(middleMonth);
        AppUtils.ignore("monthView " + visible + " " + DateUtils.formatCalendar(middleMonth));
    }

    /**
     * 设置显示相应的页面数据
     * @param calendar
     */
    public void setMonthAdapter(Calendar calendar) {
        this.middleMonth = calendar;
        if (visible) {
            // The rebuild is skipped when the current adapter's base date prints the same as the
            // new one, for example when the same Calendar is passed again. A new adapter discards
            // all pages and any tapped selection.
            if (adapter == null || !adapter.getBaseDate().toString().equals(middleMonth.toString())) {

                // Removing the listener before adding it keeps pageChangeListener registered only
                // once, however many rebuilds happen.
                removeOnPageChangeListener(pageChangeListener);
                addOnPageChangeListener(pageChangeListener);

                adapter = new MonthCalendarAdapter(context, 500, calendar);
                setAdapter(adapter);
                // Starting at page 500 of 1000 leaves 500 months to swipe back and 499 forward.
                setCurrentItem(500);
                AppUtils.ignore("month setAdapter " + middleMonth.get(Calendar.YEAR) + " " + middleMonth.get(Calendar.MONTH) + " " + middleMonth.get(Calendar.DATE));
            }
        }
    }

    public Calendar getMiddleMonth() {
        return this.middleMonth;
    }

    private void init(Context context) {
        // ViewPager raises a limit below 1 to 1, so one page on each side of the current one is
        // kept.
        setOffscreenPageLimit(0);
        this.context = context;
        calendarHelper = new CalendarHelper();
        cellSize = ViewUtils.getDimensionPixels(context, R.dimen.calendar_item_bg_width_height);
        // The width left after seven cells is split into 14 parts, one for each side of each
        // column: a 1080 px screen with 120 px cells gives (1080 - 840) / 14 = 17 px.
        horizontalPadding = (AppUtils.getScreenWidth(context) - cellSize * 7) / 14;
        // visible is still false here, so this only stores today as middleMonth.
        setMonthAdapter(Calendar.getInstance());
    }

    public void setSelectDayListener(DateCallback selectDayListener) {
        this.selectDayListener = selectDayListener;
    }

    public RecyclerView getCurrentRecyclerView() {
        if (adapter != null && adapter.getPageViews() != null) {
            // Pages are keyed by pager position, so this returns null when the current page has
            // not been built yet or has been destroyed.
            return adapter.getPageViews().get(getCurrentItem());
        }
        return null;
    }

    private OnPageChangeListener pageChangeListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            RecyclerView rv = adapter.getPageViews().get(position);
            // If the new page is built, its tapped selection is cleared and its default day (today
            // in the current month, otherwise the 1st) is reported as picked. If it is not built,
            // only the month listener runs.
            if (null != rv) {
                //获取当前所在的RecyclerView
                MonthCalendarAdapter.DayGridAdapter dayGridAdapter = (MonthCalendarAdapter.DayGridAdapter) rv.getAdapter();
                //判断是否有被选中的元素，有的化则取消选中
                if (dayGridAdapter.getSelectedTag() != null) {
                    dayGridAdapter.setSelectedTag(null);
                    rv.getAdapter().notifyDataSetChanged();
                }
                // The tag has the form year_month_day with a zero-based month, so split yields
                // three integer fields.
                String[] tokens = dayGridAdapter.getDefaultTag().split("_");
                int year = Integer.parseInt(tokens[0]);
                int month = Integer.parseInt(tokens[1]);
                int date = Integer.parseInt(tokens[2]);
                if (null != selectDayListener) {
                    selectDayListener.onDateSet(year, month, date);
                }
            }
            // Order matters: the parent's onMonthChanged reads the selected day that
            // selectDayListener has just set.
            if (null != monthPageChangeListener) {
                monthPageChangeListener.onMonthChanged();
            }
        }
    };

    public void setOnMonthPageChangeListener(MonthChangeListener monthPageChangeListener) {
        this.monthPageChangeListener = monthPageChangeListener;
    }

    public void setErrorTable(Hashtable<String, String> errorTable) {
        this.errorTable = errorTable;
        // Only the page on screen is redrawn now; other pages read errorTable when they are next
        // bound.
        RecyclerView rv = this.getCurrentRecyclerView();
        if (null != rv) {
            MonthCalendarAdapter.DayGridAdapter dayGridAdapter = (MonthCalendarAdapter.DayGridAdapter) rv.getAdapter();
            dayGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pages are created on demand around the current item; position minus pageOffset is the month
     * offset from baseDate.
     */
    public class MonthCalendarAdapter extends PagerAdapter {
        private Context context;
        private int pageOffset = 0;// to indicate which page to get the basemonth's data
        private Calendar baseDate;
        /**
         * Built pages by position, added in instantiateItem and removed in destroyItem; the
         * enclosing view looks pages up here.
         */
        private SparseArray<RecyclerView> pageViews = new SparseArray<>();

        public MonthCalendarAdapter(Context context, int pageOffset, Calendar calendar) {
            this.context = context;
            this.pageOffset = pageOffset;
            this.baseDate = calendar;
        }

        public Calendar getBaseDate() {
            return this.baseDate;
        }

        public SparseArray<RecyclerView> getPageViews() {
            return this.pageViews;
        }

        @Override
        public int getCount() {
            // A fixed page count; with pageOffset 500 this gives about 41 years on each side of
            // baseDate.
            return 1000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false));
            recyclerView.setHasFixedSize(true);
            int theCount = position - pageOffset;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, baseDate.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, baseDate.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, baseDate.get(Calendar.DAY_OF_MONTH));
            // Calendar.add keeps the day within the target month's length, so base day 31 plus one
            // month lands on 30 or fewer. Position 502 with a March base gives May.
            calendar.add(Calendar.MONTH, theCount);
            DayGridAdapter adapter = new DayGridAdapter(context, calendar, recyclerView);
            // Only the base page starts with baseDate's day selected; other pages fall back to the
            // default day when bound.
            if (position == pageOffset) {
                adapter.setSelectedTag(baseDate.get(Calendar.YEAR) + "_" + baseDate.get(Calendar.MONTH) + "_" + baseDate.get(Calendar.DATE));
            }
            int verticalPadding = AppUtils.dpToPx(context, 5.0f);
            SpacingDecoration decoration = new SpacingDecoration(7, horizontalPadding, verticalPadding, true);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setAdapter(adapter);
            container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pageViews.put(position, recyclerView);

            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            pageViews.remove(position);
        }

        /**
         * Fills 42 cells, six weeks of seven, for one month: leadingBlanks empty cells, then days
         * 1 to daysInMonth, then empty cells up to 42. It reads errorTable, cellSize,
         * calendarHelper and selectDayListener from the enclosing view, so changes to those appear
         * on the next bind.
         */
        public class DayGridAdapter extends RecyclerView.Adapter {
            /**
             * Tag of the tapped or preset day in year_month_day form; null means there is no
             * explicit pick, so the default day is highlighted.
             */
            private String selectedTag = null;
            private Context context;
            private RecyclerView recyclerView;

            private int todayYear;
            private int todayMonth;
            private int todayDay;
            private Calendar prevMonthCalendar;
            private Calendar nextMonthCalendar;
            private int year;
            private int month;
            private int daysInMonth = 0;
            private int leadingBlanks = 0;

            public DayGridAdapter(Context context, Calendar calendar, RecyclerView recyclerView) {
                this.context = context;
                this.recyclerView = recyclerView;
                Calendar today = Calendar.getInstance();
                // Today's date is captured once, when the page's adapter is built.
                todayYear = today.get(Calendar.YEAR);
                todayMonth = today.get(Calendar.MONTH);
                todayDay = today.get(Calendar.DATE);

                prevMonthCalendar = Calendar.getInstance();
                prevMonthCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                prevMonthCalendar.add(Calendar.MONTH, -1);

                nextMonthCalendar = Calendar.getInstance();
                nextMonthCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                nextMonthCalendar.add(Calendar.MONTH, 1);

                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                // CalendarHelper takes a one-based month here, while year and month fields stay
                // zero-based for tags.
                daysInMonth = calendarHelper.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);

                //计算出这个月第一天前空出几格
                leadingBlanks = calendarHelper.getWeekdayOfFirstDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);

            }

            public String getDefaultTag() {
                int date = 1;
                // Today's day in today's month, otherwise the 1st; a page two months ahead of
                // today yields year_month_1.
                if (todayYear == year && todayMonth == month) {
                    date = Calendar.getInstance().get(Calendar.DATE);
                }
                return year + "_" + month + "_" + date;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimensionPixels(context, R.dimen.text_size_big1));
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                return new DayViewHolder(tv);
            }

            /**
             * 子控件日历页面的每一个子项去绑定数据
             * @param viewHolder
             * @param position
             */
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                DayViewHolder holder = (DayViewHolder) viewHolder;
                // Example: 3 leading blanks and 30 days put blanks at positions 0 to 2, days 1 to
                // 30 at 3 to 32, and blanks at 33 to 41.
                if (position < leadingBlanks) {
                    holder.dayText.setText("");
                    holder.dayText.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
                    // Blank cells drop the click listener, so a recycled cell that once showed a
                    // day cannot report a pick.
                    holder.dayText.setOnClickListener(null);
                } else if (position < leadingBlanks + daysInMonth) {
                    int realPosition = position - leadingBlanks;
                    int date = realPosition + 1;
                    //如果error中对应的表中有数据，代表当天有错误，标记为红色
                    String error = null;
                    if (errorTable != null) {
                        // The table's keys use a one-based month, unlike the zero-based month in
                        // the tags.
                        error = errorTable.get(AppUtils.buildDateString(year, month + 1, date));
                    }
                    // The base style is chosen in this order: the red error circle, then today's
                    // orange text, then plain gray. A selection below overrides any of them with
                    // the orange circle.
                    if (error != null) {
                        styleDay(holder.dayText, 3);
                    } else if (year == todayYear && month == todayMonth && date == todayDay) {//今天
                        holder.dayText.setBackgroundResource(0);
                        holder.dayText.setTextColor(AppUtils.getColor2(context, R.color.light_orange1));
                    } else {
                        styleDay(holder.dayText, 2);
                    }

                    if (selectedTag != null) {
                        String dayTag = year + "_" + month + "_" + date;
                        if (dayTag.equals(selectedTag)) {
                            styleDay(holder.dayText, 1);
                        }
                    } else {//没有选中
                        // With no pick, today is highlighted in today's month, and day 1 in any
                        // other month, which matches getDefaultTag.
                        if (year == todayYear && month == todayMonth) {//当前正好是今天
                            if (date == todayDay) {
                                styleDay(holder.dayText, 1);
                            }
                        } else if (date == 1) {
                            styleDay(holder.dayText, 1);
                        }
                    }
                    // The tag is what dayClickListener parses back into year, month and day.
                    holder.dayText.setTag(year + "_" + month + "_" + date);
                    holder.dayText.setOnClickListener(dayClickListener);

                    holder.dayText.setText(date + "");
                } else {
                    holder.dayText.setText("");
                    holder.dayText.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
                    holder.dayText.setOnClickListener(null);
                }
            }

            public String getSelectedTag() {
                return this.selectedTag;
            }

            public void setSelectedTag(String selectedTag) {
                this.selectedTag = selectedTag;
            }

            private View.OnClickListener dayClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String selectedTag = (String) v.getTag();
                    String[] tokens = selectedTag.split("_");
                    // notifyDataSetChanged rebinds every cell, so the old highlight is cleared and
                    // the new one drawn before the listener hears of the pick.
                    DayGridAdapter.this.selectedTag = selectedTag;
                    DayGridAdapter.this.notifyDataSetChanged();
                    int year = Integer.parseInt(tokens[0]);
                    int month = Integer.parseInt(tokens[1]);
                    int date = Integer.parseInt(tokens[2]);
                    if (null != selectDayListener) {
                        selectDayListener.onDateSet(year, month, date);
                    }
                }
            };

            /**
             * A dayState of 1 draws the selected orange circle, 2 the plain style and 3 the red
             * error circle; any other value leaves the cell unchanged.
             */
            private void styleDay(TextView tv, int dayState) {
                if (dayState == 1) { // selected
                    tv.setBackgroundResource(R.drawable.shape_circle_orange);
                    tv.setTextColor(AppUtils.getColor2(context, R.color.white));
                } else if (dayState == 2) { // normal
                    tv.setBackgroundResource(0);
                    tv.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
                } else if (dayState == 3) {    //invalid day
                    tv.setBackgroundResource(R.drawable.shape_circle_light_red);
                    tv.setTextColor(AppUtils.getColor2(context, R.color.white));
                }
            }

            @Override
            public int getItemCount() {
                // Always six rows, so a month that fits in five rows still gets an empty last row.
                return 42;
            }

            class DayViewHolder extends RecyclerView.ViewHolder {
                TextView dayText;

                public DayViewHolder(View tv) {
                    super(tv);
                    dayText = (TextView) tv;
                }
            }
        }
    }

}
