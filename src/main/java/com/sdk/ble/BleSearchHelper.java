/*
 * Runs a Bluetooth LE scan through a lazily created singleton, reporting each newly seen named
 * device to every registered BleSearchListener and recording it in DevInfo. All start methods
 * share one scanning flag, so starting during a scan does nothing, and each scan stops itself
 * after ten seconds unless stopSearch cancels that timer first.
 */
package com.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.ble.u.BleCallBackContrl;
import com.sdk.dev.DevInfo;

import java.util.ArrayList;
import java.util.UUID;

public class BleSearchHelper {
	private static BleSearchHelper bleSearchHelper = null;
	private BluetoothAdapter bluetoothAdapter = null;
	private ArrayList<BluetoothDevice> devList = new ArrayList<BluetoothDevice>();
	private boolean scanning = false;
	/**
	 * Scan length in milliseconds for autoStopSearch: 10 * 1000 = 10000, or ten seconds.
	 */
	private static final int SCAN_PERIOD = 10 * 1000;

	/**
	 * Bound to the main looper, so the auto-stop runnable runs on the main thread whichever thread
	 * started the scan.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()){};

	/**
	 * 获取搜索帮助类实例
	 */
	public static BleSearchHelper getInstance() {
		if (bleSearchHelper == null) 
			bleSearchHelper = new BleSearchHelper();
		return bleSearchHelper;
	}

	/**
	 * 开始搜索
	 */
	public void startSearch(Context context) {
		startSearchDev(context, false);
	}

	/**
	 * 只搜索具有心率服务的蓝牙设备
	 */
	public void startSearchForHrDevs(Context context) {
		startSearchDev(context, true);
	}

	/**
	 * 开始搜索指定uuid蓝牙设备
	 * @param context 上下文
	 * @param specialUuid 指定uuid
	 */
	public void startSearchSpecialDev(Context context , UUID... specialUuid) {
		// A start during a running scan returns here, so that scan's UUID filter stays unchanged.
		if (scanning)  return;
		if(bluetoothAdapter == null) 
			bluetoothAdapter = BleStatusHelper.getInstance().getBlueToothAdapter(context);
		// Clearing the seen list lets devices found in an earlier scan be reported again.
		devList.clear();
		scanning = true;
		// With UUIDs given, the platform looks only for devices advertising those services.
		bluetoothAdapter.startLeScan(specialUuid, leScanCallback);
		autoStopSearch();
		Log.e("ld_sdk", "--onLeScan--:: start----");
	}

	/**
	 * 开始搜索
	 * @param context 上下文
	 * @param onlySearchHrDev 是否只搜索心率设备
	 */
	private void startSearchDev(Context context, boolean onlySearchHrDev){
		if (scanning)  return;
		if(bluetoothAdapter == null) 
			bluetoothAdapter = BleStatusHelper.getInstance().getBlueToothAdapter(context);
		devList.clear();
		scanning = true;
		if (onlySearchHrDev) {
			bluetoothAdapter.startLeScan(new UUID[]{UUIDs.HEART_RATE_SERVICE_UUID}, leScanCallback);
		} else {
			bluetoothAdapter.startLeScan(leScanCallback);
		}
		autoStopSearch();
		Log.e("ld_sdk", "--onLeScan--:: start----");
	}
	
	/**
	 * Stops the scan after SCAN_PERIOD, unless stopSearch runs first.
	 */
	private void autoStopSearch() {
        // Each start posts one delayed stop, and stopSearch removes it so an old timer can't end a
        // later scan.
        handler.postDelayed(new Runnable() {
        	@Override
			public void run() {
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
			Log.e("ld_sdk", "--onLeScan--:: stop----");
		}}, SCAN_PERIOD);
	}

	/**
	 * 停止搜索
	 */
	public void stopSearch() {
		if (scanning && bluetoothAdapter != null) {
			handler.removeCallbacksAndMessages(null);
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
		}
	}
	
	/**
	 * The platform may deliver the same device many times during one scan.
	 */
	private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		
		public void onLeScan(BluetoothDevice device,  int rssi, byte[] scanRecord) {
			String name = device.getName();
			// Unnamed devices are dropped, and devList skips repeats, so each named device is
			// reported once per scan.
			if (!devList.contains(device) && !TextUtils.isEmpty(name)) {
				devList.add(device);
				Log.e("ld_sdk", "--onLeScan--:: "+ device.getName() + " : " + device.getAddress() + "  :   " + rssi);
				onSearchResult(device, rssi, scanRecord);
				DevInfo.updateSearchInfo(device.getAddress(), name);
			}
		}
	};

	private void onSearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
		ArrayList<BleSearchListener> searchListeners = BleCallBackContrl.getInstance().getSearchListeners();
		for (BleSearchListener bleSearchListener : searchListeners) {
			bleSearchListener.onSearchResult(device, rssi, scanRecord);
		}
	}
}
