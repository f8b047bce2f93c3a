// Stand-in for the Tencent Open SDK's global context holder (com.tencent.open.utils.Global), which can't be had.
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

/** Holds the application context for the SDK pieces. */
public class Global {
	private static Context context;

	public static void setContext(Context c) {
		context = c == null ? null : c.getApplicationContext();
	}

	public static String getPackageName() {
		return context == null ? "" : context.getPackageName();
	}

	public static File getFilesDir() {
		return context == null ? null : context.getFilesDir();
	}
}
