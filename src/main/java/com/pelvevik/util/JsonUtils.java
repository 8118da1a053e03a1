package com.pelvevik.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.List;

public class JsonUtils {

	static {
		// This is set once when the class loads and applies to fastjson globally, not only to
		// calls made through this class.
		TypeUtils.compatibleWithJavaBean = true;
	}

	/**
	 * 对象转Json字符串
	 * @param object 对象
	 * @return 字符串
	 */
	public static String toJsonString(Object object) {
		// Failures are printed and turned into null, so callers must check for null rather than
		// catch.
		String text = null;
		try {
			text = JSON.toJSONString(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Json行转对象
	 * @param text 对象文本
	 * @param clazz 对应类类型
	 * @return 对象
	 */
	public static Object parseObject(String text, Class<?> clazz) {
		Object obj = null;
		try {
			obj = JSON.parseObject(text, clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 将Json字符串转对象列表
	 * @param text 字符串
	 * @param clazz 对应类类型
	 * @return 对象列表
	 */
	public static List parseArray(String text, Class<?> clazz) {
		List list = null;
		try {
			list = JSON.parseArray(text, clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
