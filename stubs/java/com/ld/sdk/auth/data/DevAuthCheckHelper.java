// Stand-in for the device-activation (licence) SDK, which can't be had. It always refuses.
package com.ld.sdk.auth.data;

/**
 * Expiry check of a device's activation. The stand-in's licence server grants no activation, so
 * no device holds one and every device counts as expired.
 */
public class DevAuthCheckHelper {
	public static boolean isAuthExpire(String address) {
		return true;
	}
}
