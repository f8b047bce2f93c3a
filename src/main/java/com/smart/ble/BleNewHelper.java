/*
 * Keeps a single GATT connection to a wearable, chosen by MAC address, and reconnects it
 * automatically. startNewConnect closes any previous GATT and connects again. On connect, the
 * offline recorder is cleared, services are discovered and the device is recorded; discovery then
 * runs setAll, which spaces notification and read setup 800 ms apart. A disconnect schedules a
 * reconnect 5 s later unless disconnected_by_hand is set. All GATT commands pass through
 * GattHelper with the current bluetoothGatt, which close() sets to null.
 */
package com.smart.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sdk.ble.BleStatusHelper;
import com.sdk.ble.UUIDs;
import com.smart.application.IApplication;
import com.smart.dev.DevInfo;
import com.smart.newsportting.SportState;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.smart.voice.SportVoiceHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.lang.reflect.Method;
import java.util.UUID;

public class BleNewHelper {

	/**
	 * Gap between staggered GATT operations, and the wait before discovery on bonded devices.
	 */
	private final static long MAX_TIME = 800;
	private BluetoothGatt bluetoothGatt= null;
	private String current_dev_address = null;
	private String current_dev_name = null;
	private String  current_disconnected_dev_address = null;; 
	/**
	 * Set by disConnect and clearActions and cleared on connect. While true, no reconnect is
	 * scheduled.
	 */
	private boolean disconnected_by_hand = false; 
	private boolean dev_connected = false;
	private static BleNewHelper bleNewHelper = null;
	public static BleNewHelper getInstance(){
		if (bleNewHelper == null) {
			bleNewHelper = new BleNewHelper();
		}
		return bleNewHelper;
	}
	
	// 0: reconnect attempt, 1: retry timeout, 3: invalid device address
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each attempt with a known device address queues message 1 for 15 s later, which
			// posts 0 again unless the disconnect was manual. Retries therefore repeat every 15 s
			// until onStateConnected removes both messages.
			case 0:
				autoStartConnect();
				if (!TextUtils.isEmpty(getCurrent_dev_address())) {
					// Message 1 is queued after autoStartConnect returns, so the close() inside
					// startNewConnect does not remove it.
					sendEmptyMessageDelayed(1, 15000);
				}
				break;
			case 1:
				if (!disconnected_by_hand) {
					handler.sendEmptyMessage(0);
				}
				break;
			case 3:
				// clearActions sets the manual flag, so an invalid address stops all retrying.
				clearActions();
				ToastHelper.makeText(IApplication.getInstance(), "设备地址不正确");
				break;
			default:
				break;
			}
		}
	};
	
	public void startNewConnect(Context context, String mac) {
		// Checks run in order: address format, Bluetooth enabled, adapter present, device
		// resolved. A failure at the adapter or device step silently leaves things unchanged.
		if (TextUtils.isEmpty(mac) || !BluetoothAdapter.checkBluetoothAddress(mac)) {
			handler.sendEmptyMessage(3);
			return;
		}
		boolean bleEnabled = BleStatusHelper.getInstance().isBleEnabled(context);
		if (!bleEnabled) {
			BroadcastUtil.sendBroadcast("LD_PBZN_bleClosed");
			return;
		}
		BroadcastUtil.sendBroadcast("LD_PBZN_bleStateConnectting");
		BluetoothAdapter adapter = BleStatusHelper.getInstance().getBlueToothAdapter(context);
		if (null != adapter) {
			BluetoothDevice device = null;
			try {
				device = adapter.getRemoteDevice(mac);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (device != null) {
				handler.removeMessages(0);
				try {
					// Releases the old GATT and clears both retry messages before the new
					// connection is assigned.
					close();
				} catch (Exception e) {}
				// autoConnect=false asks for a direct connection attempt, not a background one.
				bluetoothGatt = device.connectGatt(context, false, bluetoothGattCallback);
				DevInfo.onDevConnecting(mac);
				refreshDeviceCache(bluetoothGatt);
				ILog.e("----------开始一个新的连接----------------");
			}
		}
	}
	
	public void autoStartConnect() {
		String crrent_dev_address = getCurrent_dev_address();
		// An empty or unknown address ends the retry loop by removing both retry messages.
		if (TextUtils.isEmpty(crrent_dev_address)) {
			handler.removeMessages(0);
			handler.removeMessages(1);
		} else {
			startNewConnect(IApplication.getInstance(), getCurrent_dev_address());
		}
	}

	/**
	 * Only disconnects: the GATT object stays until close(). The manual flag makes the coming
	 * disconnect callback skip the reconnect.
	 */
	public void disConnect() {
		dev_connected = false;
		handler.removeMessages(0);
		handler.removeMessages(1);
		HrExceptionCheck.getInstance().onDisconnect();
		disconnected_by_hand = true;
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
		}
	}

	public void close() {
		dev_connected = false;
		handler.removeMessages(0);
		handler.removeMessages(1);
		HrExceptionCheck.getInstance().onDisconnect();
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}
	
	/**
	 * Stops retries for good until the next successful connection clears disconnected_by_hand.
	 */
	public void clearActions() {
		disconnected_by_hand = true;
		handler.removeMessages(0);
		handler.removeMessages(1);
		close();
	}
	
	public boolean isDev_connected() {
		return dev_connected;
	}

	// Calls the hidden BluetoothGatt.refresh() to clear the cached services
	private boolean refreshDeviceCache(BluetoothGatt gatt) {
		boolean result = false;
		if (gatt != null) {
			BluetoothGatt localBluetoothGatt = gatt;
			try {
				Method localMethod = localBluetoothGatt.getClass()
						.getMethod("refresh");
				if (localMethod != null) {
					result = ((Boolean) localMethod.invoke(localBluetoothGatt))
							.booleanValue();
				}
			} catch (Exception e) {
				ILog.e("An exception occured while refreshing device");
			}
		}
		return result;
	}

	private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			onConnectionStateChged(gatt, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			onServicesDiscovereds(gatt, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			UUID uuid = GattCharacteristicHelper.getInstance().onCharacteristicRead(gatt, characteristic, status);
			// Each completed battery read schedules another one, so battery polling repeats every
			// 5 s for as long as reads keep completing.
			if (UUIDs.Battery_LEVEL_UUID.equals(uuid)) {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						readBatteryLevel();
					}
				}, 5000);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
			GattCharacteristicHelper.getInstance().onCharacteristicWrite(gatt, characteristic, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			GattCharacteristicHelper.getInstance().onCharacteristicChanged(gatt, characteristic);
		}
	};

	private void onConnectionStateChged(BluetoothGatt gatt, int status,int newState) {
		BluetoothDevice device = gatt.getDevice();
		// Only connected and disconnected states are handled. Intermediate states are ignored.
		switch (newState) {
		case BluetoothProfile.STATE_DISCONNECTED:
			onStateDisConnected(gatt, device);
			break;
		case BluetoothProfile.STATE_CONNECTED:
			onStateConnected(gatt, device);
			break;
		default:
			break;
		}
	}
	
	private void onStateConnected(BluetoothGatt gatt, BluetoothDevice device) {
		// Bonded devices block this callback thread for up to MAX_TIME ms before discovery, since
		// nothing in this class calls notify.
		if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
			try {
				synchronized (this) {
					wait(MAX_TIME);
				}
			} catch (Exception e) {
			}
		}
		// Each new connection starts the offline recorder with an empty packet list.
		BleDataRecorder.getInstance().clearCache();
		boolean service_discoverying = gatt.discoverServices();
		if (!service_discoverying) {
			ILog.e("--------------discoverServices---not--already--start-------------------");
			// Returns without marking the device connected or removing the retry messages, so any
			// pending retry continues.
			return;
		}
		if (SportState.is_sport_now) {
			SportVoiceHelper.speak("设备连接成功");
		}
		HrExceptionCheck.getInstance().onConnected();
		String mac = device.getAddress();
		if (!TextUtils.isEmpty(mac)) {
			DevInfo.onDevConnected(mac);
			current_dev_address = mac;
		}
		String name = device.getName();
		if (!TextUtils.isEmpty(name)) {
			current_dev_name = name;
		}
		ILog.e("---------------连接成功----------------------: " + device.getName() + " address: " + device.getAddress());
		// Clearing the flag turns automatic reconnection back on for the next drop.
		disconnected_by_hand = false;
		BroadcastUtil.sendBroadcast("LD_PBZN_bleStateConnected");
		handler.removeMessages(0);
		handler.removeMessages(1);
		dev_connected = true;
	}

	private void onStateDisConnected(BluetoothGatt gatt, BluetoothDevice device) {
		HrExceptionCheck.getInstance().onDisconnect();
		String mac = device.getAddress();
		if (!TextUtils.isEmpty(mac)) {
			DevInfo.onDevDisconnected(mac);
			current_disconnected_dev_address = mac;
		}
		ILog.e("---------------断开连接----------------------: " + device.getName() + " address: " + device.getAddress());
		BroadcastUtil.sendBroadcast("LD_PBZN_bleStateDisconnected");
		dev_connected = false;
		if (!disconnected_by_hand) {
			// Reconnects 5 s after an unexpected drop. The case-0 handler then keeps retrying
			// every 15 s.
			handler.sendEmptyMessageDelayed(0, 5000);
		}
	}

	private void onServicesDiscovereds(BluetoothGatt gatt, int status) {
		ILog.e("---------------onServicesDiscovered------------------------: " + gatt.getServices().size());
		setAll();
	} 
	
	// GATT operations are staggered so that only one is pending at a time
	private void setAll() {
		// The six steps start at 0, 800, 1600, 2400, 3200 and 4000 ms after discovery.
		notityStreamingData();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				readBatteryLevel();
			}
		}, MAX_TIME);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				notifyMessageResponse();
			}
		}, 2 * MAX_TIME);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				readFirmwareVersion();
			}
		}, 3 * MAX_TIME);
		

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				long last_time = PrefUtil.instance().getLongPref("off_data");
				long now_time = System.currentTimeMillis()/1000;
				// Offline data is enabled at most once a minute, counted in seconds. For example,
				// last=1000 and now=1061 enable it, while now=1060 does not. The time is saved
				// when the data is enabled, not when the sync ends.
				if (now_time - last_time > 60) {
					notifyBurstData();
					PrefUtil.instance().setLongPref("off_data", now_time);
				}
			}
		}, 4 * MAX_TIME);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				notifyHRateData();
			}
		}, 5 * MAX_TIME);
	}

	/**
	 * These wrappers pass whatever bluetoothGatt currently holds, which is null after close().
	 */
	public void notityStreamingData() {
		GattHelper.getInstance().notityStreamingData(bluetoothGatt, handler);
	}

	public void notifyHRateData() {
		GattHelper.getInstance().notifyHRateData(bluetoothGatt);
	}

	private void notifyMessageResponse() {
		GattHelper.getInstance().notifyMessageResponse(bluetoothGatt);
	}
	
	public void notifyBurstData() {
		GattHelper.getInstance().notifyBurstData(bluetoothGatt, handler);
	}

	public void writeCommandForResetStoredData() {
		GattHelper.getInstance().writeCommandForResetStoredData(bluetoothGatt);
	}

	public boolean writeDFUM() {
		return GattHelper.getInstance().writeCommandForDFU(bluetoothGatt);
	}

	public void readFirmwareVersion() {
		GattHelper.getInstance().readFirmwareVersion(bluetoothGatt);
	}

	public void setVibrate() {
		GattHelper.getInstance().setViberateMode(bluetoothGatt, 4);
	}
	
	public boolean readBatteryLevel() {
		return GattHelper.getInstance().readBatteryLevel(bluetoothGatt);
	}

	
	public void resetSystem() {
		GattHelper.getInstance().resetSystem(bluetoothGatt);
	}
	
	public void setExercise(int max, int min) {
		GattHelper.getInstance().setExercise(bluetoothGatt, max, min);
	}
	
	/**
	 * Falls back to the last connected device's MAC address. The result is null whenever DevInfo
	 * no longer lists that address, which also stops auto reconnect.
	 */
	public String getCurrent_dev_address() {
		if (TextUtils.isEmpty(current_dev_address)) {
			DevInfo devInfo = DevInfo.getLastConnectedDevInfo();
			if (devInfo != null) {
				current_dev_address = devInfo.getDevice_mac();
			}
		}
		boolean devExist = DevInfo.devExist(current_dev_address);
		if (!devExist) {
			current_dev_address = null;
		}
		return current_dev_address;
	}

	/**
	 * Falls back to the stored alias. Unlike the address, it is not checked against DevInfo.
	 */
	public String getCurrent_dev_name() {
		if (TextUtils.isEmpty(current_dev_name)) {
			DevInfo devInfo = DevInfo.getLastConnectedDevInfo();
			if (devInfo != null) {
				current_dev_name = devInfo.getAlias();
			}
		}
		return current_dev_name;
	}
	
	/**
	 * Set only by the disconnect callback, and only when the device reports a non-empty address.
	 */
	public String getCurrent_disconnected_dev_address() {
		return current_disconnected_dev_address;
	}
}
