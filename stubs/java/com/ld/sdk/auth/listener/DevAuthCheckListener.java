// Stand-in for the device-activation (licence) SDK, which can't be had. It always refuses.
package com.ld.sdk.auth.listener;

/**
 * Told the outcome of an activation request for one device address.
 */
public interface DevAuthCheckListener {
	void onAuthResult(String address, int resultCode, AuthCode authCode);
}
