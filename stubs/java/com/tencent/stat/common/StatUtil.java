// Stand-in for the Tencent MTA statistics SDK's helpers (com.tencent.stat.common.StatUtil), which can't be had.
package com.tencent.stat.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Event counter, app version, install flag and a null-skipping json put. */
public class StatUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("tencent_stat", Context.MODE_PRIVATE);
	}

	/** Next number of the app's events, counted from 1. */
	public static synchronized int getEventIndex(Context context) {
		int index = prefs(context).getInt("idx", 0) + 1;
		prefs(context).edit().putInt("idx", index).apply();
		return index;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 1 on the first start after install, else 0. */
	public static int getInstallFlag(Context context) {
		int flag = prefs(context).getBoolean("installed", false) ? 0 : 1;
		prefs(context).edit().putBoolean("installed", true).apply();
		return flag;
	}

	public static void jsonPut(JSONObject json, String key, String value) throws JSONException {
		if (value != null && value.length() > 0) {
			json.put(key, value);
		}
	}
}
