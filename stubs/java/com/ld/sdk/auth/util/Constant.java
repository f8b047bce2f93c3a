// Stand-in for the device-activation (licence) SDK, which can't be had. It always refuses.
package com.ld.sdk.auth.util;

public class Constant {
	/** Version of the BLE library sent with an activation request. */
	public static final String SDK_VERSION = "1.0";
}
