/*
 * Finds this process's name by matching its pid against the activity manager's list of running app
 * processes. Returns null when no entry matches.
 */
package com.pelvevik.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtil {

	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}

		return null;
	}
}
