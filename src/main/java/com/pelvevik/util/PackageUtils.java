/*
 * Returns the package name recorded in the context's ApplicationInfo.
 */
package com.pelvevik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 包名相关的工具
 */
public class PackageUtils {

	/**
	 * 获取包名
	 */
	public static String getPackageName(Context context){
		ApplicationInfo info = context.getApplicationInfo();
		return info.packageName;
	}

}
