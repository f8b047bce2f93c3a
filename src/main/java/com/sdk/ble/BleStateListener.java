package com.sdk.ble;

/**
 * Empty default; override onStateChange to get connection state per device address.
 */
public class BleStateListener {

	/**
	 * 连接状态回调
	 * @param state 连接状态{@linkplain BleState}
	 * @param address 蓝牙设备mac地址
	 */
    public void onStateChange(BleState state, String address) {}
}
