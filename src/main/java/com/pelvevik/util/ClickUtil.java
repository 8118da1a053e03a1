/*
 * Debounces taps with one static timestamp. It returns true when called within 500 ms of the
 * previous call, and records the time either way.
 */
package com.pelvevik.util;

import java.util.Calendar;

public class ClickUtil {

	private static long lastClickTime = 0;

	/**
	 * 是否是疯狂抖动（两次调用间隔小于500毫秒）
	 */
	public static boolean isFastClick() {
		long time = Calendar.getInstance().getTimeInMillis();
		boolean result = time - lastClickTime < 500;
		lastClickTime = time;
		return result;
	}
}
