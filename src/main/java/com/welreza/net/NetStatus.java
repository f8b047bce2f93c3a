/*
 * Static network checks: one answers whether any connection is usable, and the other classifies
 * the connection as NONE, WIFI or MOBILE.
 */
package com.welreza.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.utils.lib.ss.net.WifiStatus;

public class NetStatus {
	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	/**
	 * 判断当前网络是否可用
	 * 
	 * @param context
	 * @return true 可用;false不可用
	 */
	public static boolean checkNetWorkStatus(Context context) {
		boolean isWifiEnabled = WifiStatus.getInstance(context)
				.isWifiEnabled();
		// Wi-Fi counts as usable only when it is enabled and reports a link speed other than -1.
		// Otherwise the active network from ConnectivityManager decides.
		if (isWifiEnabled) {
			int linkSpeed = WifiStatus.getInstance(context).getLinkSpeed();
			if (-1 != linkSpeed) {
				return true;
			}
		}
		boolean netWorkStatus = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			netWorkStatus = true;
		} else {
			netWorkStatus = false;
		}
		return netWorkStatus;
	}

	public static int getNetworkStatus(Context context) {
		// Starts at NONE, which is returned when neither Wi-Fi nor mobile is connecting or
		// connected.
		int status = 0;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		// Wi-Fi is checked first and wins when both are up. A CONNECTING state already counts as
		// available.
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			status = WIFI;
		} else {
			NetworkInfo mobileInfo = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			if (mobileInfo != null) {
				NetworkInfo.State mobile = mobileInfo.getState();
				if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
					status = MOBILE;
				}
			}
		}
		return status;
	}
}
