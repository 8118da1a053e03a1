/*
 * Number helpers: zero-padded formatting, integer parsing with a fallback, ceiling to int, and the
 * intersection of two string arrays.
 */
package com.pelvevik.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NumberUtil {

	/**
	 * 获取数字字符串（不足位数前面补0）
	 *
	 * @param number 数字
	 * @param length 位数
	 * @return 数字字符串
	 */
	public static String padNumber(int number, int length) {
		// Builds a format such as %05d, so padNumber(42, 5) gives 00042. Longer numbers are not
		// cut.
		return String.format("%0" + length + "d", number);
	}

	/**
	 * 转换成整数，如果失败默认为0
	 *
	 * @param num 数字字符串
	 * @return 整数
	 */
	public static int parseInt(String num) {
		return parseIntOrDefault(num, 0);
	}

	/**
	 * 转换成整数，如果失败返回默认值
	 *
	 * @param num 数字字符串
	 * @return 整数
	 */
	public static int parseIntOrDefault(String num, int defaultValue) {
		int result = defaultValue;
		try {
			// Any failure, including null or text like 12a, is printed and leaves the default.
			result = Integer.parseInt(num);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int ceilToInt(double num) {
		return (int) Math.ceil(num);
	}

	public static String[] intersect(String[] first, String[] second) {
		List<String> list = new ArrayList<>();
		List<String> firsts = Arrays.asList(first);
		List<String> seconds = Arrays.asList(second);
		for (String f : firsts) {
			// Order and duplicates come from first. For example, {a,a,b} with {a} gives {a,a}.
			if (seconds.contains(f)) {
				list.add(f);
			}
		}
		return list.toArray(new String[list.size()]);
	}
}
