package com.sdk.ble;

import android.bluetooth.BluetoothGatt;

import com.sdk.dev.DevInfo;

/**
 * Device-specific handling the library does on a connected GATT client.
 */
public class GattHelper {
	private static GattHelper gattHelper = null;

	public static GattHelper getInstance() {
		if (gattHelper == null)
			gattHelper = new GattHelper();
		return gattHelper;
	}

	/**
	 * A device that sends treadmill data is recorded as a treadmill.
	 */
	public void handleShuhuaDevice(BluetoothGatt gatt) {
		DevInfo.updateDevType(gatt.getDevice().getAddress(), DevType.SHUHUA_TREADMILL);
	}
}
