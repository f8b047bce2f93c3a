/*
 * String model codes for devices; TREADMILL_BOX is the treadmill accessory box.
 */
package com.sdk.ble;

public class DevCode {
	/**
	 * 跑步机配件盒
	 */
	public static final String TREADMILL_BOX = "SP302";
}
