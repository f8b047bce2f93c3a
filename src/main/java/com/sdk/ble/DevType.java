/*
 * Integer device-type codes passed as dev_type to BleDataReceiveListener.onDataReceived, numbered
 * 1 to 5.
 */
package com.sdk.ble;

public class DevType {
	public static final int STANDARD_HR = 1;
	public static final int LD = 2; //LD设备
	public static final int SHUHUA_TREADMILL = 3; //跑步机
	public static final int TREADMILL_BOX = 4; //跑步机配件盒
	public static final int LD_SHOES = 5; //LD鞋垫
}
