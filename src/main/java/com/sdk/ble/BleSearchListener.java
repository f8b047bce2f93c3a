package com.sdk.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Empty default; override onSearchResult. It is called once per named device per scan.
 */
public class BleSearchListener {

	/**
	 * 搜索结果回调
	 * @param device 蓝牙设备
	 * @param rssi 信号强度
	 * @param scanRecord 广播
	 */
    public void onSearchResult(BluetoothDevice device, int rssi, byte[] scanRecord){}
}
