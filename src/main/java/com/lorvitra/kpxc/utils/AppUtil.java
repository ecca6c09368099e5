/*
 * Reports the package of the top activity in the most recent running task.
 */
package com.lorvitra.kpxc.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppUtil {

	/**
	 * 前台任务的包名，没有时返回""
	 */
	public static String getTopAppPackage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// Returns "" instead of null when the system gives no task or no top activity.
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getPackageName();
	}
}
