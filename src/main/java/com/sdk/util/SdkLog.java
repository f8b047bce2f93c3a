package com.sdk.util;

import android.util.Log;

/**
 * The library's log, under the tag "ld_sdk".
 */
public class SdkLog {
	private static final String TAG = "ld_sdk";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
