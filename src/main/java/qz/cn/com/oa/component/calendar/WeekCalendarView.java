/*
 * A paged week strip where each page is a seven-cell row of day numbers, pages are whole weeks
 * counted from a base date, and the user can pick a day. The pager adapter is built only when the
 * view becomes visible, using the last stored date as its base. Page 500 of 1000 holds that week,
 * and every other page is shifted by whole weeks. Each page's WeekDayAdapter styles cells for
 * error marks, today and the picked day, and reports picks through the shared DateCallback.
 * Switching pages clears the new page's pick and reports that week's today or its first day. The
 * errorTable field is read by every page at bind time, and setErrorTable redraws the live pages.
 */
package qz.cn.com.oa.component.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevik.util.DateUtils;
import com.pelvevik.util.ViewUtils;

import java.util.Calendar;
import java.util.Hashtable;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.SpacingDecoration;
import qz.cn.com.oa.component.WrapContentGridManager1;
import listener.DateCallback;
import qz.cn.com.oa.util.AppUtils;

public class WeekCalendarView extends ViewPager {
    private Context context;
    private DateCallback selectListener = null;
    /**
     * Keys are built by AppUtils.buildDateString with a 1-based month; any non-null value marks
     * that day with the error style.
     */
    private Hashtable<String, String> errorTable;
    private WeekCalendarAdapter adapter = null;
    /**
     * Cell height, and the cell width used when splitting spare screen width into spacing.
     */
    private int itemSize = 0;
    private boolean visible = false;
    /**
     * Last date given to updateAdapter; it seeds a new adapter's base date and the selection shown
     * on the base page.
     */
    private Calendar selectedDate = null;

    public WeekCalendarView(Context context) {
        super(context);
        init(context);
    }

    public WeekCalendarView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        itemSize = ViewUtils.getDimensionPixels(context, R.dimen.calendar_item_bg_width_height);
        // Removing first keeps the listener from being registered twice.
        removeOnPageChangeListener(pageChangeListener);
        addOnPageChangeListener(pageChangeListener);
        // With isRange false this only stores the date; no adapter exists until the view becomes
        // visible.
        updateAdapter(Calendar.getInstance(), false);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each visibility change passes the stored date back through updateAdapter; becoming
        // visible may build the adapter, while becoming hidden only keeps the same date.
        visible = visibility == View.VISIBLE;
        updateAdapter(selectedDate, visible);
        AppUtils.ignore("weekView " + visible + " " + DateUtils.formatCalendar(selectedDate));
    }

    /**
     * 更新列表
     *
     * @param date    开始日期时间
     * @param isRange 为true时才重建适配器
     */
    public void updateAdapter(Calendar date, boolean isRange) {
        selectedDate = date;
        if (isRange) {
            //更新适配器
            if (adapter == null || (!adapter.getBaseDate().toString().equals(selectedDate.toString()))) {
                // The base week sits at 500 so the user can page in both directions within
                // getCount.
                adapter = new WeekCalendarAdapter(context, date, 500);
                setAdapter(adapter);
                setCurrentItem(500);
                AppUtils.ignore("week setAdapter " + selectedDate.get(Calendar.YEAR) + " " + selectedDate.get(Calendar.MONTH) + " " + selectedDate.get(Calendar.DATE));
            }
        }
    }


    public void setSelectDayListener(DateCallback listener) {
        this.selectListener = listener;
    }

    /**
     * Returns null before the adapter exists, or when the current position has no live page in
     * pageViews.
     */
    public RecyclerView getCurrentRecyclerView() {
        RecyclerView view = null;
        if (adapter != null && adapter.getPageViews() != null) {
            view = adapter.getPageViews().get(getCurrentItem());
        }
        return view;
    }

    /**
     * Stores the table by reference, so later changes to it show up the next time a page binds.
     */
    public void setErrorTable(Hashtable<String, String> table) {
        errorTable = table;
        // Every live page is redrawn now. Pages created later read errorTable when they are
        // bound.
        if (adapter != null && adapter.getPageViews() != null) {
            SparseArray<RecyclerView> pages = adapter.getPageViews();
            for (int i = 0; i < pages.size(); i++) {
                RecyclerView view = pages.valueAt(i);
                if (view != null) {
                    // Every page in pageViews gets a WeekDayAdapter in instantiateItem, so this
                    // cast holds.
                    WeekCalendarAdapter.WeekDayAdapter dayAdapter = (WeekCalendarAdapter.WeekDayAdapter) view.getAdapter();
                    dayAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 翻页时清除选中状态，并回调该周的今天或第一天
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            AppUtils.ignore("pagescroll:" + position);
            // adapter is set here because pages exist only after setAdapter; a position not yet in
            // pageViews reports nothing.
            RecyclerView view = adapter.getPageViews().get(position);
            if (view != null) {
                WeekCalendarAdapter.WeekDayAdapter weekAdapter = (WeekCalendarAdapter.WeekDayAdapter) view.getAdapter();
                if (weekAdapter.getSelectedKey() != null) {
                    // Dropping the pick makes the page fall back to highlighting today or its
                    // first cell, which matches the date reported below.
                    weekAdapter.setSelectedKey(null);
                    weekAdapter.notifyDataSetChanged();
                }
                //默认选中今天
                Calendar todayCal = weekAdapter.getTodayCalendar();
                int year = todayCal.get(Calendar.YEAR);
                // Calendar.MONTH is 0-based, so listeners receive a 0-based month here and from
                // item clicks.
                int month = todayCal.get(Calendar.MONTH);
                int day = todayCal.get(Calendar.DAY_OF_MONTH);
                if (selectListener != null)
                    selectListener.onDateSet(year, month, day);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    };

    /**
     * 周列表适配器
     */
    public class WeekCalendarAdapter extends PagerAdapter {
        /**
         * Date whose week is shown at startPosition.
         */
        private Calendar baseDate = null;
        private int startPosition = 0;
        /**
         * Live pages by pager position; entries are added in instantiateItem and removed in
         * destroyItem, so only pages the pager holds are present.
         */
        private SparseArray<RecyclerView> pageViews = new SparseArray<>();

        public SparseArray<RecyclerView> getPageViews() {
            return pageViews;
        }

        public Calendar getBaseDate() {
            return baseDate;
        }

        public WeekCalendarAdapter(Context context, Calendar baseDate, int startPosition) {
            this.startPosition = startPosition;
            this.baseDate = baseDate;
        }

        @Override
        public int getCount() {
            // Fixed count; with startPosition 500 this allows 500 weeks back and 499 forward.
            return 1000;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //-----------------------------------------
            int offset = (position - startPosition) * 7;
            // Position p shows the week shifted by (p - startPosition) * 7 days from baseDate,
            // e.g. page 502 is 14 days later and page 499 is 7 days earlier; only year, month and
            // day are copied, so the time of day stays current.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, baseDate.get(Calendar.YEAR));
            cal.set(Calendar.MONTH, baseDate.get(Calendar.MONTH));
            cal.set(Calendar.DATE, baseDate.get(Calendar.DATE));
            cal.add(Calendar.DAY_OF_MONTH, offset);
            RecyclerView recyclerView = new RecyclerView(context);
            // The screen width left after seven cells is split into 14 gaps, e.g. 1080 px with 120
            // px cells gives (1080 - 840) / 14 = 17 px.
            int spacingX = (AppUtils.getScreenWidth(context) - (itemSize * 7)) / (7 + 7);
            int spacingY = ViewUtils.getDimensionPixels(context, R.dimen.margin_top_bottom_primary_half);
            recyclerView.addItemDecoration(new SpacingDecoration(7, spacingX, spacingY, true));
            recyclerView.setLayoutManager(new WrapContentGridManager1("", context, 7));
            WeekDayAdapter adapter = new WeekDayAdapter(context, cal, recyclerView);
            // Only the base page starts with a pick, taken from selectedDate as it is when the
            // page is created.
            if (position == startPosition) {
                //默认选中的日期
                adapter.setSelectedKey(selectedDate.get(Calendar.YEAR) + "_" + selectedDate.get(Calendar.MONTH) + "_" + selectedDate.get(Calendar.DATE));
            }
            recyclerView.setAdapter(adapter);
            // Registered so setErrorTable, getCurrentRecyclerView and onPageSelected can reach the
            // page's day adapter.
            pageViews.put(position, recyclerView);
            container.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The view itself is the page key, which is what isViewFromObject compares.
            return recyclerView;
        }

        /**
         * true=选中；false=未选中
         */
        public void setDayStyle(TextView dayView, boolean isSelected) {
            // Both branches set background and colour, so a recycled cell never keeps the other
            // state's look.
            if (isSelected) {
                dayView.setBackgroundResource(R.drawable.shape_circle_orange);
                dayView.setTextColor(AppUtils.getColor2(context, R.color.white));
            } else {
                dayView.setBackgroundResource(0);
                dayView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removing the entry keeps pageViews to live pages, so lookups for destroyed positions
            // return null.
            pageViews.remove(position);
        }

        public class WeekDayAdapter extends RecyclerView.Adapter<WeekDayAdapter.WeekDayViewHolder> {
            private Context context = null;
            private RecyclerView recyclerView = null;
            private Calendar startDate = null;
            int dayOffset = 0;
            /**
             * "year_month_day" with a 0-based month, the same format as dateKey in
             * onBindViewHolder; null means nothing was picked on this page.
             */
            private String selectedKey = null;
            /**
             * Cell index of today in this week, or -1 when today is on another page.
             */
            private int todayIndex = -1;
            int todayYear = 0;
            int todayMonth = 0;
            int todayDay = 0;

            public WeekDayAdapter(Context context, Calendar date, RecyclerView recyclerView) {
                this.context = context;
                this.recyclerView = recyclerView;
                this.startDate = date;
                // DAY_OF_WEEK is 1 for Sunday, so a Wednesday (4) gives -3 and cell 0 is always
                // that week's Sunday.
                this.dayOffset = -(startDate.get(Calendar.DAY_OF_WEEK) - 1);
                //查找当前时间索引
                Calendar today = Calendar.getInstance();
                todayYear = today.get(Calendar.YEAR);
                todayMonth = today.get(Calendar.MONTH);
                todayDay = today.get(Calendar.DATE);
                // Today is captured once here, so a page that stays open across midnight keeps the
                // earlier day as today until it is recreated.
                todayIndex = findTodayIndex();
            }

            public void setSelectedKey(String selectedKey) {
                this.selectedKey = selectedKey;
            }

            public String getSelectedKey() {
                return selectedKey;
            }

            @Override
            public WeekDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView dayView = new TextView(context);
                dayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimensionPixels(context, R.dimen.text_size_big1));
                dayView.setGravity(Gravity.CENTER);
                // Height is fixed to itemSize, while the width fills the grid column.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize);
                dayView.setLayoutParams(params);
                //--------------------------------------------
                WeekDayViewHolder holder = new WeekDayViewHolder(dayView);
                return holder;
            }

            @Override
            public void onBindViewHolder(WeekDayViewHolder holder, int position) {
                // The cell date is startDate moved by dayOffset + position, so cell 0 is Sunday
                // and cell 6 is Saturday.
                Calendar thisDay = Calendar.getInstance();
                thisDay.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
                thisDay.add(Calendar.DAY_OF_MONTH, dayOffset + position);

                int year = thisDay.get(Calendar.YEAR);
                int month = thisDay.get(Calendar.MONTH);
                int day = thisDay.get(Calendar.DATE);
                String dateKey = year + "_" + month + "_" + day;

                // The error mark wins over the today style, and the picked style below overrides
                // either; the table lookup uses a 1-based month.
                if (errorTable != null && errorTable.get(AppUtils.buildDateString(year, month + 1, day)) != null) {//表示有异常
                    holder.dayText.setBackgroundResource(R.drawable.shape_circle_light_red);
                    holder.dayText.setTextColor(AppUtils.getColor2(context, R.color.white));
                } else if (year == todayYear && month == todayMonth && day == todayDay) {
                    //今天
                    holder.dayText.setBackgroundResource(0);
                    holder.dayText.setTextColor(AppUtils.getColor2(context, R.color.light_orange1));
                } else {
                    setDayStyle(holder.dayText, false);
                }
                // With a pick, only the matching cell is highlighted. Without one, today is
                // highlighted if it is in this week, otherwise cell 0, which is the same day
                // getTodayCalendar reports on a page change.
                if (selectedKey != null) {
                    if (dateKey.equals(selectedKey))
                        setDayStyle(holder.dayText, true);
                } else {
                    if (todayIndex != -1) {
                        if (todayIndex == position) {
                            //选中的是今天
                            setDayStyle(holder.dayText, true);
                        }
                    } else {
                        if (position == 0)
                            setDayStyle(holder.dayText, true);
                    }
                }
                holder.dayText.setText(day + "");
                // The cell's Calendar is stored as its tag for itemClickListener.
                holder.dayText.setTag(thisDay);

                holder.dayText.setOnClickListener(itemClickListener);
            }

            /**
             * Uses the same date math as onBindViewHolder and returns the first of the seven cells
             * that equals today, or -1.
             */
            public int findTodayIndex() {
                for (int i = 0; i < 7; i++) {
                    Calendar thisDay = Calendar.getInstance();
                    thisDay.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
                    thisDay.add(Calendar.DAY_OF_MONTH, dayOffset + i);
                    int year = thisDay.get(Calendar.YEAR);
                    int month = thisDay.get(Calendar.MONTH);
                    int day = thisDay.get(Calendar.DATE);
                    if (year == todayYear && month == todayMonth && day == todayDay) {
                        return i;
                    }
                }
                return -1;
            }

            @Override
            public int getItemCount() {
                //总是7个日期分格
                return 7;
            }

            private View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar cal = (Calendar) v.getTag();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DATE);
                    //保存选中的日期
                    selectedKey = year + "_" + month + "_" + day;
                    // Rebinds all cells so the previous pick loses its highlight.
                    notifyDataSetChanged();
                    if (selectListener != null)
                        selectListener.onDateSet(year, month, day);
                }
            };

            /**
             * Starts from the week's first cell and swaps in today's cell when today lies in this
             * week.
             */
            public Calendar getTodayCalendar() {
                Calendar today = Calendar.getInstance();
                today.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
                today.add(Calendar.DAY_OF_MONTH, dayOffset);
                for (int i = 0; i < 7; i++) {
                    Calendar thisDay = Calendar.getInstance();
                    thisDay.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
                    thisDay.add(Calendar.DAY_OF_MONTH, dayOffset + i);
                    int year = thisDay.get(Calendar.YEAR);
                    int month = thisDay.get(Calendar.MONTH);
                    int day = thisDay.get(Calendar.DATE);
                    if (year == todayYear && month == todayMonth && day == todayDay) {
                        today = thisDay;
                        break;
                    }
                }
                return today;
            }

            /**
             * The cell view is the TextView itself.
             */
            class WeekDayViewHolder extends RecyclerView.ViewHolder {
                TextView dayText = null;

                public WeekDayViewHolder(View itemView) {
                    super(itemView);
                    dayText = (TextView) itemView;
                }
            }
        }
    }

}
