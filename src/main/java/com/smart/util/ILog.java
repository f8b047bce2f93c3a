package com.smart.util;

import android.util.Log;

/**
 * The app's log: every message goes to logcat under one tag unless a tag is given.
 */
public class ILog {
	private static final String TAG = "paobuzhinan";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
