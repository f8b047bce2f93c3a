/*
 * Integer codes for the data_type argument of BleDataReceiveListener.onDataReceived, each naming
 * which kind of payload arrives in data_json.
 */
package com.sdk.ble;

/**
 * Codes run from 1 to 10 with no gaps or repeats, so a new kind needs an unused number to stay
 * distinguishable.
 */
public class BleDataType {
    
	/**
	 * 蓝牙标准心率数据，El_heartRate结构
	 */
	public static final int STANDARD_HR = 1;
	
	/**
	 * LD设备数据，El_activitySummary结构
	 */
	public static final int LD_DATA = 2;
	
	/**
	 * 跑步机设备数据：RealTimeInfo结构
	 */
	public static final int SHUHUA_DATA = 3;
	
	/**
	 * 设备编号 String
	 */
	public static final int SERIAL_NUMBER = 4;
	
	/**
	 * 设备mac地址 String，与DevInfo.curDevAddress一致
	 */
	public static final int ADDRESS = 5;
	
	/**
	 * 设备固件版本号 String
	 */
	public static final int FIRMWARE_REVISION = 6;
	
	/**
	 * 电量等级 Integer  0~3
	 */
	public static final int BATTERY_LEVEL = 7;

	/**
	 * LD跑步机数据，String例如：km:1.24,s:500,step:350,hz:110,m:350
	 */
	public static final int LD_TREADMILL = 8;

	/**
	 * LD鞋垫数据，int值 例如：350
	 */
	public static final int LDShoesSteps = 9;

	/**
	 * LD鞋垫动作，int值，见LDShoesAction
	 */
	public static final int LDShoesAction = 10;

}
