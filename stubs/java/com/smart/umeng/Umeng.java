// Stand-in for the Umeng analytics service, which can't be had here: it only logs the page and
// event calls the app makes, and sends nothing anywhere.
package com.smart.umeng;

import android.content.Context;
import android.util.Log;

public class Umeng {
	private static final String TAG = "Umeng";

	public static void onPageStart(Context context, String pageId) {
		Log.d(TAG, "page start " + pageId);
	}

	public static void onPageEnd(Context context, String pageId) {
		Log.d(TAG, "page end " + pageId);
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
	}

	public static void onProfileSignIn(String uid) {
		Log.d(TAG, "sign in " + uid);
	}

	public static void onProfileSignOff() {
		Log.d(TAG, "sign off");
	}
}
