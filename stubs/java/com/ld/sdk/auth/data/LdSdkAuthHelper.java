// Stand-in for the device-activation (licence) SDK, which can't be had. It always refuses.
package com.ld.sdk.auth.data;

import com.ld.sdk.auth.listener.AuthCode;
import com.ld.sdk.auth.listener.DevAuthCheckListener;

import java.util.HashMap;

/**
 * Activation request to the licence server. The stand-in answers every request with a refusal.
 */
public class LdSdkAuthHelper {
	public static void devActive(HashMap<String, Object> params, DevAuthCheckListener listener) {
		if (listener != null) {
			listener.onAuthResult(String.valueOf(params.get("device_mac")), 0, AuthCode.REFUSED);
		}
	}
}
