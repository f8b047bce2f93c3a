package com.utils.lib.ss.common;

import android.os.StrictMode;

/**
 * Sets the app's strict mode policy at start: violations are only logged.
 */
public class StrictModeHelper {
	public static void initStrictMode() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedClosableObjects().penaltyLog().build());
	}
}
