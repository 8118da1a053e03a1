/*
 * Window and display helpers: a translucent status bar from API 19 on, and the default display's
 * height and width in pixels, read through the WindowManager service.
 */
package com.pelvevik.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

	/**
	 * 设置透明的状态栏
	 * @param activity 活动
	 */
	public static void setTranslucentStatus(Activity activity) {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= 19) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 获取屏幕高度
	 * @param context 上下文
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * 获取屏幕宽度
	 * @param context 上下文
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return wm.getDefaultDisplay().getWidth();
	}
}
