/*
 * Static helpers for Android code: reading string and string-array resources, showing long toasts,
 * null-tolerant size and emptiness checks, hiding the soft keyboard, reading JSON fields with
 * fallback values, and converting, comparing and searching string lists. The methods keep no state
 * and can be called in any order. sameElements builds on toStringArray.
 */
package com.pelvevik.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtil {

	/**
	 * 获取android字符串资源
	 *
	 * @param ctx       上下文对象
	 * @param stringRes 字符串资源id
	 * @return 字符串资源内容
	 */
	public static String getString2(Context ctx, int stringRes) {
		return ctx.getResources().getString(stringRes);
	}

	/**
	 * 显示Toast消息
	 */
	public static void showToast(Context ctx, String text) {
		// Null or empty text is skipped, so no blank toast appears.
		if (!TextUtils.isEmpty(text))
			Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示Toast消息
	 */
	public static void showToastRes(Context ctx, int resId) {
		Toast.makeText(ctx, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 获取android字符串数组资源
	 *
	 * @param ctx        上下文对象
	 * @param stringsRes 字符串数组资源id
	 * @return 字符串数组资源内容
	 */
	public static String[] getStringArray2(Context ctx, int stringsRes) {
		return ctx.getResources().getStringArray(stringsRes);
	}

	/**
	 * 统计List大小
	 *
	 * @param list 列表
	 * @return 列表大小，为null则返回0
	 */
	public static int sizeOf(List<? extends Object> list) {
		if (list != null)
			return list.size();
		else
			return 0;
	}

	/**
	 * 统计数组大小
	 *
	 * @param strs 字符串数组
	 * @return 数组长度，为null则返回0
	 */
	public static int sizeOf(String[] strs) {
		if (strs != null)
			return strs.length;
		else
			return 0;
	}

	/**
	 * 列表是否为空
	 *
	 * @param list 列表
	 * @return 不为null且不为空返回true
	 */
	public static boolean isNotEmpty(List<? extends Object> list) {
		if (list != null && list.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no input method service returned, the method does nothing.
		if (imm != null) {
			// The token comes from the window's decor view, so the keyboard is hidden whichever
			// view in the activity holds focus.
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	// 不做任何事
	public static void noOp(String str) {
	}

	public static String getJsonString(JSONObject json_obj, String key) {
		String value = null;
		try {
			// A missing key throws JSONException, which is printed, and null is returned.
			value = json_obj.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static int getJsonInt(JSONObject json_obj, String key) {
		int value = 0;
		try {
			// A missing key, or a value that cannot be read as an int, yields 0. Callers cannot
			// tell a stored 0 from a failure.
			value = json_obj.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static boolean fileExists(String fileName) {
		File f = new File(fileName);
		return f.exists();
	}

	/**
	 * 字符串集合转换成字符串数组
	 */
	public static String[] toStringArray(ArrayList<String> collects) {
		// Sizing the array to the list lets toArray fill this array in place instead of allocating
		// another.
		String[] strArray = new String[collects.size()];
		collects.toArray(strArray);
		return strArray;
	}

	/**
	 * 字符集合转换成字符数组
	 */
	public static Character[] toCharacterArray(ArrayList<Character> collects) {
		Character[] strArray = new Character[collects.size()];
		collects.toArray(strArray);
		return strArray;
	}

	/**
	 * Sorted copies are compared, so order is ignored but duplicate counts matter. For example,
	 * [a,b,a] matches [a,a,b], but [a,b] does not match [a,b,b].
	 */
	public static boolean sameElements(ArrayList<String> arrayList1, ArrayList<String> arrayList2) {
		String[] arr1 = toStringArray(arrayList1);
		String[] arr2 = toStringArray(arrayList2);
		Arrays.sort(arr1);
		Arrays.sort(arr2);
		return Arrays.equals(arr1, arr2);
	}

	public static int indexOf(ArrayList<String> list, String str) {

		// Null input gives -1, the same result as not found.
		if (list == null || str == null) {
			return -1;
		}

		int s = list.size();
		for (int i = 0; i < s; i++) {
			// A linear scan returns the first matching index. A null element reached before a
			// match throws NullPointerException.
			if (list.get(i).equals(str)) {
				return i;
			}
		}
		return -1;
	}

}
