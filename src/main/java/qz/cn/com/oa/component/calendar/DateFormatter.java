/*
 * Converts a Gregorian date to a lunar month and day through android.icu's ChineseCalendar, and
 * spells them out with the three lookup tables.
 */
package qz.cn.com.oa.component.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Chinese lunar date text for a Gregorian date (month 1-based).
 */
public class DateFormatter {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] TENS = {"初", "十", "廿", "三"};

    public DateFormatter() {
    }

    /**
     * The lunar day, e.g. "初八" or "廿三"; the first day of a lunar month shows the month instead,
     * e.g. "正月" or "闰四月". With withMonth the month always leads, e.g. "正月初八".
     */
    public String getLunarDate(int year, int month, int day, boolean withMonth) {
        Calendar gregorian = Calendar.getInstance();
        gregorian.clear();
        // Noon keeps the instant well inside the day when the lunar calendar reads it back.
        gregorian.set(year, month - 1, day, 12, 0);
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(gregorian.getTimeInMillis());
        // ChineseCalendar's MONTH is 0-based, so it indexes MONTHS directly.
        int lunarMonth = lunar.get(ChineseCalendar.MONTH);
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        String monthText = (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[lunarMonth] + "月";
        if (withMonth) {
            return monthText + dayText(lunarDay);
        }
        return lunarDay == 1 ? monthText : dayText(lunarDay);
    }

    private String dayText(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // The tens digit picks the prefix and the units digit the numeral: 8 gives 初八, 15 gives 十五
        // and 23 gives 廿三. Multiples of ten are handled above, since day % 10 - 1 would be -1 for
        // them.
        return TENS[day / 10] + DIGITS[day % 10 - 1];
    }
}
