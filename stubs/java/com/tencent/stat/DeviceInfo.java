// Stand-in for the Tencent MTA statistics SDK's device info (com.tencent.stat.DeviceInfo), which can't be had.
package com.tencent.stat;

/** Device ids sent with each statistics event. */
public class DeviceInfo {
	private final String imei;
	private final String mac;
	private final int userType;

	public DeviceInfo(String imei, String mac, int userType) {
		this.imei = imei;
		this.mac = mac;
		this.userType = userType;
	}

	public String getImei() {
		return imei;
	}

	public String getMac() {
		return mac;
	}

	/** 0 for a new user, 1 for a returning one. */
	public int getUserType() {
		return userType;
	}
}
