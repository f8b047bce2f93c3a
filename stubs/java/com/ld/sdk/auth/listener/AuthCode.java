// Stand-in for the device-activation (licence) SDK, which can't be had. It always refuses.
package com.ld.sdk.auth.listener;

/**
 * Outcome of a device activation.
 */
public enum AuthCode {
	SUCCESS,
	/** The licence server refused the activation. */
	REFUSED
}
