/*
 * Reports connectivity through Android system services. checkNetWorkStatus gives a yes or no
 * answer, while getNetworkStatus classifies the connection as NONE, WIFI or MOBILE.
 */
package com.utils.lib.ss.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetStatus {
	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;
	
	/** 检查是否有网络连接，第一步检查wifi，
	 *  wifi的linkSpeed等于-1时不算连接成功，
	 *  再检查当前活动网络是否已连接
	 */
	public static boolean checkNetWorkStatus(Context context) {
		boolean netStatus = false;  //网络连接状态
		
		boolean wifiStatus = WifiStatus.getInstance(context).isWifiEnabled();    //wifi是否打开
		if (wifiStatus) {
			int wifiSpeed = WifiStatus.getInstance(context).getLinkSpeed();
			if (-1 != wifiSpeed) {
				netStatus = true;
			}
		}
		// When WiFi is off or its speed is -1, the active network decides, so a connected mobile
		// network also yields true.
		if (!netStatus) {
			ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				netStatus = true;
			} else {
				netStatus = false;
			}
		}
		
		return netStatus;
	}
	
	public static int getNetworkStatus (Context context) {
		int netstate = NetStatus.NONE;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		State wifistate = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		// WiFi takes precedence and CONNECTING also counts, so a WiFi link still being set up
		// reports WIFI even when mobile data is connected.
		if(wifistate== State.CONNECTED || wifistate== State.CONNECTING){
			netstate = NetStatus.WIFI;
		} else {
			NetworkInfo gprsinfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// getNetworkInfo returns null for a network type the device does not support, such as
			// mobile on a WiFi-only device, which then yields NONE.
			if (gprsinfo != null) {
				State gprsstate = gprsinfo.getState();
				if (gprsstate == State.CONNECTED || gprsstate == State.CONNECTING) {
					netstate = NetStatus.MOBILE;
				}
			}
		}
		return netstate;
	}
	
}
