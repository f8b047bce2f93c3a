package com.sdk.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

/**
 * The phone's Bluetooth: its adapter, whether it is on, and the request to switch it on.
 */
public class BleStatusHelper {
	/** Request code of the switch-on request; screens check it in onActivityResult. */
	public static final int REQUEST_OPEN_BLE = 73800;

	private static BleStatusHelper bleStatusHelper = null;

	public static BleStatusHelper getInstance() {
		if (bleStatusHelper == null)
			bleStatusHelper = new BleStatusHelper();
		return bleStatusHelper;
	}

	public BluetoothAdapter getBlueToothAdapter(Context context) {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager == null ? null : manager.getAdapter();
	}

	/**
	 * True when the phone has Bluetooth and it is switched on.
	 */
	public boolean isBleEnabled(Context context) {
		BluetoothAdapter adapter = getBlueToothAdapter(context);
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * True when Bluetooth is on and ready (state ON, not turning on or off).
	 */
	public boolean isBleOpened(Context context) {
		BluetoothAdapter adapter = getBlueToothAdapter(context);
		return adapter != null && adapter.isEnabled() && adapter.getState() == BluetoothAdapter.STATE_ON;
	}

	/**
	 * Asks the user to switch Bluetooth on. From an activity the answer comes back to its
	 * onActivityResult with REQUEST_OPEN_BLE.
	 */
	public void openBle(Context context) {
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUEST_OPEN_BLE);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
