/*
 * Gregorian month lengths and the weekday a month starts on, used to size and offset month grids.
 */
package qz.cn.com.oa.component.calendar;

import java.util.Calendar;

/**
 * Month arithmetic for the calendar grids. Months are 1-based; weeks start on Sunday.
 */
public class CalendarHelper {

    public CalendarHelper() {
    }

    public boolean isLeapYear(int year) {
        // For example, 2000 is a leap year and 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public int getDaysOfMonth(boolean isLeapYear, int month) {
        switch (month) {
            case 2:
                return isLeapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                // Any other value, including out-of-range months such as 0 or 13, gives 31.
                return 31;
        }
    }

    public int getDaysInMonth(int year, int month) {
        return getDaysOfMonth(isLeapYear(year), month);
    }

    /**
     * The weekday of the month's first day, 0 for Sunday to 6 for Saturday, which is the number
     * of blank cells before day 1.
     */
    public int getWeekdayOfFirstDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are 0-based. DAY_OF_WEEK then runs from SUNDAY (1) to SATURDAY (7), so
        // subtracting SUNDAY gives 0 to 6.
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
