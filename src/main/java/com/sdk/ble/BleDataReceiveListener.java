package com.sdk.ble;

/**
 * Empty default; override onDataReceived. data_type values come from BleDataType.
 */
public class BleDataReceiveListener {

	/**
	 * 数据回调接口
	 * @param dev_type 设备类型{@link DevType}
	 * @param data_type 数据类型{@link BleDataType}
	 * @param address 设备mac地址
	 * @param data_json 数据
	 */
    public void onDataReceived(int dev_type, int data_type, String address, String data_json){}
}
