package com.pelvevik.util;

import android.content.Context;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

public class TextUtil {

	/**
	 * Wraps text in a font tag with the given color resource.
	 */
	public static String formatColoredText(Context context, String text, int colorId) {
		// The mask drops alpha, so 0xFF3366CC becomes "#3366CC". text is inserted unescaped, so
		// any markup in it is kept.
		int textColor = ViewUtils.getColorCompat(context, colorId) & 0x00FFFFFF;
		return "<font color=\"" + String.format("#%06X", textColor) + "\">" + text + "</font>";
	}

	/**
	 * Sets html text on the TextView.
	 */
	public static void setHtmlText(TextView textView, String text) {
		textView.setText(Html.fromHtml(text));
	}

	/**
	 * Keeps the parent from intercepting touch events of the EditText.
	 *
	 * @param editText EditText you want to restrict.
	 */
	public static void preventScrollOnTouch(EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Set on every event because the disallow flag lasts only for the current gesture.
				// Returning false lets the EditText still handle the touch.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	/**
	 * 创建缩进的文本
	 *
	 * @param level 缩进级别（一个中文全角空格为一个缩进）
	 * @return 创建的缩进文本
	 */
	public static String createIndent(int level) {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < level; i++) {
			// Each level is one ideographic space, U+3000. A level of zero or less gives "".
			str.append("\u3000");
		}
		return str.toString();
	}

	/**
	 * ["a","b"] gives "a,b". An empty list gives "".
	 */
	public static String join(ArrayList<String> list) {
		StringBuffer result = new StringBuffer();
		for (String key : list) {
			result.append(key).append(",");
		}
		if (result.toString().endsWith(",")) {
			return result.substring(0, result.length() - 1);
		}
		return "";
	}

	/**
	 * 根据逗号拆分字符串
	 *
	 * @param schemes 逗号分隔的字符串
	 * @return 拆分后的字符串数组
	 */
	public static String[] splitByComma(String schemes) {
		// The regex matches a literal comma. Trailing empty parts are dropped, so "a,,b," gives
		// ["a","","b"].
		return schemes.split("[,]");
	}

	public static String concat(Object... strs) {
		StringBuffer result = new StringBuffer();
		if (strs != null) {
			for (Object s : strs) {
				// Elements must be non-null. A null array gives "".
				result.append(s.toString());
			}
		}
		return result.toString();
	}

}
