/*
 * Parses and formats dates in fixed patterns, creating a new SimpleDateFormat on each call so no
 * formatter is shared. Failures are printed and become null, an empty string or 0 instead of
 * propagating. parseCalendar chains the two parsers and falls back to the current time.
 */
package com.pelvevik.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * 解析日期 格式为: yyyy-MM-dd HH:mm:ss
	 */
	public static Date parseDateTime(String dateTime) throws ParseException {
		Date date = null;
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// When the string does not match, parse throws, the catch prints the error, and null
			// is returned.
			date = format.parse(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 解析日期 格式为: yyyy-MM-dd HH:mm
	 */
	public static Date parseDateMinute(String dateTime) throws ParseException {
		Date date = null;
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = format.parse(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 将String类型的时间转换成日历
	 */
	public static Calendar parseCalendar(String dateTime) {
		try {
			// Tries seconds precision first. A string with only hours and minutes fails that
			// pattern and then matches the minute pattern. Anything else becomes the current time.
			Date date = parseDateTime(dateTime);
			if (date == null) {
				date = parseDateMinute(dateTime);
			}
			if (date == null) {
				date = new Date();
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return calendar;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化Date 格式为: yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(Date date) {
		String dateTime = "";
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			dateTime = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	/**
	 * 格式化Calendar 格式为: yyyy-MM-dd HH:mm:ss
	 */
	public static String formatCalendar(Calendar calendar) {
		String dateTime = "";
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			dateTime = format.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	public static long getDayMillis(){
		// The cast makes the multiplication long: 24 * 60 * 60 * 1000 = 86,400,000 milliseconds.
		return (long)24 * 60 * 60 * 1000;
	}

	/**
	 * 将字符串转成时间戳
	 */
	public static long parseTimestamp(String time) {
		long unixStr = 0;
		try {
			// Slashes become dashes so slash-separated dates reach Timestamp.valueOf in its
			// yyyy-mm-dd hh:mm:ss[.f] form. A string without seconds fails there and 0 is
			// returned.
			time = time.replaceAll("[/]", "-");
			Timestamp timestamp = Timestamp.valueOf(time);
			unixStr = timestamp.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unixStr;

	}

	/**
	 * 将时间戳转成字符串
	 */
	public static String formatTimestamp(long timestamp) {
		String result = "";
		Timestamp time1 = new Timestamp(timestamp);
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			result = format.format(time1);
			System.out.println(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 中文时间格式化
	 */
	public static String formatChineseTime(long timestamp) {
		Timestamp time1 = new Timestamp(timestamp);

		String result = "";
		DateFormat format;

		// Today's year, month and day are read before setTime reuses the same calendar for the
		// timestamp, so this order must be kept.
		Calendar nowCal = Calendar.getInstance();
		int nowYear = nowCal.get(Calendar.YEAR);
		int nowMonth = nowCal.get(Calendar.MONTH);
		int nowDay = nowCal.get(Calendar.DATE);

		nowCal.setTime(time1);
		int year = nowCal.get(Calendar.YEAR);
		int month = nowCal.get(Calendar.MONTH);
		int day = nowCal.get(Calendar.DATE);

		int hour = nowCal.get(Calendar.HOUR_OF_DAY);
		// Hours 0-11 get the morning prefix and 12-23 the afternoon one. The date part is added
		// only when the day differs from today. With 'h', a 14:05 time today gives 下午2:05 and
		// 00:30 gives 上午12:30.
		if (hour < 12) {
			if (nowYear == year && nowMonth == month && nowDay == day) {
				format = new SimpleDateFormat("上午h:mm");
			} else {
				format = new SimpleDateFormat("yyyy年MM月dd日 上午h:mm");
			}

		} else {
			if (nowYear == year && nowMonth == month && nowDay == day) {
				format = new SimpleDateFormat("下午h:mm");
			} else {
				format = new SimpleDateFormat("yyyy年MM月dd日 下午h:mm");
			}
		}

		try {
			result = format.format(time1.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 格式化日期，只获取 yyyy-MM-dd
	 */
	public static String formatDate(Calendar calendar){
		String date = formatCalendar(calendar);
		// The formatted text starts with yyyy-MM-dd, so its first ten characters are the date.
		return date.substring(0, 10);
	}

}
