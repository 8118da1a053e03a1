/*
 * Creates a new layout params object for a LinearLayout or RelativeLayout child that spans the
 * parent's width and wraps its content's height.
 */
package com.pelvevik.util;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * View布局参数
 */
public class LayoutParamsUtils {

	/**
	 * 生成线性布局参数
	 */
	public static LinearLayout.LayoutParams createLinearLayoutParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 生成RelativeLayout布局参数
	 */
	public static RelativeLayout.LayoutParams createRelativeLayoutParams() {
		return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

}
