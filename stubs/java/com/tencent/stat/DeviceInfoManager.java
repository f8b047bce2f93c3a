// Stand-in for the Tencent MTA statistics SDK's device info store (com.tencent.stat.DeviceInfoManager), which can't be had.
package com.tencent.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/** Keeps the device's statistics info; a device seen before is a returning user. */
public class DeviceInfoManager {
	private static DeviceInfoManager instance;
	private DeviceInfo info;

	public static synchronized DeviceInfoManager getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfoManager();
		}
		return instance;
	}

	public synchronized DeviceInfo getDeviceInfo(Context context) {
		if (info == null) {
			SharedPreferences sp = context.getSharedPreferences("tencent_stat", Context.MODE_PRIVATE);
			int userType = sp.getBoolean("seen", false) ? 1 : 0;
			sp.edit().putBoolean("seen", true).apply();
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			info = new DeviceInfo(id, null, userType);
		}
		return info;
	}
}
