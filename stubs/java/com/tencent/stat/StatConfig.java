// Stand-in for the Tencent MTA statistics SDK's settings (com.tencent.stat.StatConfig), which can't be had.
package com.tencent.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

/** App key and channel from the manifest's meta-data; no custom user id. */
public class StatConfig {
	public static String getAppKey(Context context) {
		return metaData(context, "TA_APPKEY");
	}

	public static String getInstallChannel(Context context) {
		return metaData(context, "InstallChannel");
	}

	/** No custom user id is set in this app. */
	public static String getCustomUserId(Context context) {
		return null;
	}

	/** Device id of the statistics service: here the Android id. */
	public static String getMid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private static String metaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			return data == null ? null : data.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
