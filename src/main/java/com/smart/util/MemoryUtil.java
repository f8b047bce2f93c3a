/*
 * Walks the running app processes and asks the system to kill the background processes of each
 * package ranked below a service, except this app's own.
 */
package com.smart.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Frees memory for the app by ending other apps' background processes.
 */
public class MemoryUtil {
	public static void clearSystemMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// A larger importance value means a less important process, so processes ranked at or
			// above services are never touched.
			if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE && process.pkgList != null) {
				for (String pkg : process.pkgList) {
					if (!pkg.equals(context.getPackageName())) {
						try {
							am.killBackgroundProcesses(pkg);
						} catch (SecurityException e) {
							ILog.e("clearSystemMemory: " + e.getMessage());
						}
					}
				}
			}
		}
	}
}
