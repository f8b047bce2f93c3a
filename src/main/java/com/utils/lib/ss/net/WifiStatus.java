package com.utils.lib.ss.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi是否打开及当前连接速率。
 */
public class WifiStatus {
	private final WifiManager wifiManager;

	private WifiStatus(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static WifiStatus getInstance(Context context) {
		return new WifiStatus(context);
	}

	public boolean isWifiEnabled() {
		return wifiManager != null && wifiManager.isWifiEnabled();
	}

	/** 未连接时为 -1 */
	public int getLinkSpeed() {
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		return info == null ? -1 : info.getLinkSpeed();
	}
}
