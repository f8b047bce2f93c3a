// Stand-in for the device-activation (licence) SDK, which can't be had. It always refuses.
package com.ld.sdk.auth.data;

/**
 * Activation credentials of a device type. The stand-in ships none, so getDevAuth gives null.
 */
public class DevAuth {
	private String app_id;
	private String pid;
	private String auth_id;
	private String device_id;

	public static DevAuth getDevAuth(int dev_type) {
		return null;
	}

	public String getApp_id() {
		return app_id;
	}

	public String getPid() {
		return pid;
	}

	public String getAuth_id() {
		return auth_id;
	}

	public String getDevice_id() {
		return device_id;
	}
}
