package com.smart.dev;

/**
 * Description:设备状态
 */
public class DevState {
	
	/**
	 * 未连接
	 */
	public static final int STATE_DISCONNECTED = 0;
	
	/**
	 * 正在连接
	 */
	public static final int STATE_CONNECTING = 1;
	
	/**
	 * 已连接
	 */
	public static final int STATE_CONNECTED = 2;

}
