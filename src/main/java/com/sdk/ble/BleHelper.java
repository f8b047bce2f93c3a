/*
 * Manages BLE connections by address: startConnect opens a GATT client and stores it in gattMap,
 * and the shared gattCallback drives each client from there. After a connect it discovers
 * services, then works through a per-address queue in pendingMap, first switching on notifications
 * and then reading characteristics. It starts the next step only from the callback of the last, so
 * one GATT operation is outstanding at a time. Reads, writes and notified values go to
 * GattCharacteristicHelper, and connection changes to the state listeners of BleCallBackContrl;
 * both maps are guarded by the instance lock.
 */
package com.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.sdk.ble.add.BleServiceListener;
import com.sdk.ble.u.BleCallBackContrl;
import com.sdk.dev.DevInfo;
import com.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Holds one GATT client per connected address. Once a device's services are found it switches on
 * the notifications the library decodes and reads battery, firmware version and serial number, one
 * GATT operation at a time. Values go to GattCharacteristicHelper, states to the state listeners.
 */
public class BleHelper {
	private static BleHelper bleHelper = null;

	/** Notified characteristics the library decodes. */
	private static final UUID[] NOTIFY_UUIDS = {UUIDs.HEART_RATE_CHARACT_UUID, UUIDs.STEAMING_DATA_UUID,
			UUIDs.MESSAGE_RESPONSE_UUID, UUIDs.SHU_HUA_CHARACTER_1_UUID, UUIDs.LD_SHOES_CHARACTER_1_UUID,
			UUIDs.LD_SHOES_CHARACTER_2_UUID, UUIDs.LD_TREADMILL_BOX_CHARACTER_1_UUID};
	/** Characteristics read once after connecting. */
	private static final UUID[] READ_UUIDS = {UUIDs.Battery_LEVEL_UUID, UUIDs.FIRMWARE_VERSION_CHARACTER_UUID,
			UUIDs.SERIAL_NUMBER_CHARACTER_UUID};

	/**
	 * The current client of each address; a callback from any other client for that address is
	 * treated as stale.
	 */
	private final HashMap<String, BluetoothGatt> gattMap = new HashMap<String, BluetoothGatt>();
	/**
	 * Characteristics still to be set up per address; removed on disconnect so pending steps stop.
	 */
	private final HashMap<String, LinkedList<BluetoothGattCharacteristic>> pendingMap = new HashMap<String, LinkedList<BluetoothGattCharacteristic>>();

	public static BleHelper getInstance() {
		if (bleHelper == null)
			bleHelper = new BleHelper();
		return bleHelper;
	}

	/**
	 * Opens a GATT client to the address; any earlier client to it is closed first.
	 */
	public synchronized void startConnect(Context context, String address) {
		BluetoothAdapter adapter = BleStatusHelper.getInstance().getBlueToothAdapter(context);
		if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			SdkLog.e("--startConnect-- bad adapter or address: " + address);
			return;
		}
		BluetoothGatt old = gattMap.remove(address);
		if (old != null) old.close();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		// Listeners hear CONNECTING before the connect starts; CONNECTED comes later from the
		// callback.
		onStateChange(BleState.STATE_CONNECTING, address);
		// autoConnect false makes this a direct connect attempt to the device.
		BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
		gattMap.put(address, gatt);
	}

	/**
	 * Closes the client to the address. Listeners hear STATE_DISCONNECTED.
	 */
	public void disconnect(String address) {
		BluetoothGatt gatt;
		synchronized (this) {
			// Taken out under the lock, while the close and the listener call run outside it.
			gatt = gattMap.remove(address);
			pendingMap.remove(address);
		}
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			// Only sent when a client existed, so disconnecting an unknown address is silent.
			onStateChange(BleState.STATE_DISCONNECTED, address);
		}
	}

	/**
	 * The device's own name, else the name it advertised while searching.
	 */
	public synchronized String getName(String address) {
		BluetoothGatt gatt = gattMap.get(address);
		String name = gatt == null ? null : gatt.getDevice().getName();
		if (name == null) {
			DevInfo devInfo = DevInfo.getSearchDevInfo(address);
			if (devInfo != null) name = devInfo.getName();
		}
		return name;
	}

	private void onStateChange(BleState state, String address) {
		// Iterates a copy, so a listener that adds or removes listeners doesn't change this loop.
		ArrayList<BleStateListener> listeners = new ArrayList<BleStateListener>(BleCallBackContrl.getInstance().getStateListeners());
		for (BleStateListener listener : listeners) {
			listener.onStateChange(state, address);
		}
	}

	/**
	 * Queues the notification switches and reads for a device whose services were found.
	 */
	private void setUp(BluetoothGatt gatt) {
		// All notify characteristics of every service are queued before any read ones, so
		// notifications are on before battery, firmware and serial number are read.
		LinkedList<BluetoothGattCharacteristic> ops = new LinkedList<BluetoothGattCharacteristic>();
		for (BluetoothGattService service : gatt.getServices()) {
			for (UUID uuid : NOTIFY_UUIDS) {
				BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
				if (c != null) ops.add(c);
			}
		}
		for (BluetoothGattService service : gatt.getServices()) {
			for (UUID uuid : READ_UUIDS) {
				BluetoothGattCharacteristic c = service.getCharacteristic(uuid);
				if (c != null) ops.add(c);
			}
		}
		synchronized (this) {
			// Replaces any older queue for the address.
			pendingMap.put(gatt.getDevice().getAddress(), ops);
		}
		nextOperation(gatt);
	}

	/**
	 * Starts the next queued operation; one that can't start is skipped.
	 */
	private void nextOperation(BluetoothGatt gatt) {
		// Loops only past steps that fail to start; a started step ends the call, and its
		// completion callback calls this again.
		while (true) {
			BluetoothGattCharacteristic c;
			synchronized (this) {
				LinkedList<BluetoothGattCharacteristic> ops = pendingMap.get(gatt.getDevice().getAddress());
				if (ops == null || ops.isEmpty()) return;
				c = ops.removeFirst();
			}
			boolean started;
			// The queue holds only characteristics, so the kind of step is told from the UUID.
			if (isNotifyUuid(c.getUuid())) {
				// Enables delivery on the phone; the descriptor write below asks the device to
				// send.
				gatt.setCharacteristicNotification(c, true);
				BluetoothGattDescriptor descriptor = c.getDescriptor(UUIDs.NOTIFY_UUID);
				// A notify characteristic without the 0x2902 descriptor is skipped.
				started = false;
				if (descriptor != null) {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					started = gatt.writeDescriptor(descriptor);
				}
			} else {
				started = gatt.readCharacteristic(c);
			}
			if (started) return;
		}
	}

	private boolean isNotifyUuid(UUID uuid) {
		for (UUID u : NOTIFY_UUIDS) {
			if (u.equals(uuid)) return true;
		}
		return false;
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			String address = gatt.getDevice().getAddress();
			SdkLog.e("--onConnectionStateChange--:: " + address + " : " + newState);
			// Listeners hear CONNECTED before service discovery is started.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				onStateChange(BleState.STATE_CONNECTED, address);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				boolean current;
				synchronized (BleHelper.this) {
					// A client replaced by startConnect or dropped by disconnect no longer
					// matches, so a late report from it only closes it, without a second
					// DISCONNECTED.
					current = gattMap.get(address) == gatt;
					if (current) {
						gattMap.remove(address);
						pendingMap.remove(address);
					}
				}
				gatt.close();
				if (current) onStateChange(BleState.STATE_DISCONNECTED, address);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			ArrayList<BleServiceListener> listeners = new ArrayList<BleServiceListener>(BleCallBackContrl.getInstance().getServiceListeners());
			for (BleServiceListener listener : listeners) {
				listener.onDevServicesDiscovered(gatt, status);
			}
			// Listeners hear every discovery result, but the setup queue is built only on success.
			if (status == BluetoothGatt.GATT_SUCCESS) setUp(gatt);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// Advances the queue whatever the write status.
			nextOperation(gatt);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Only successful reads are forwarded; the queue moves on either way, so one failed
			// read doesn't stall the rest.
			if (status == BluetoothGatt.GATT_SUCCESS)
				GattCharacteristicHelper.getInstance().onCharacteristicRead(gatt, characteristic, status);
			nextOperation(gatt);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Writes and notified values aren't part of the setup queue, so they are passed
			// straight on.
			GattCharacteristicHelper.getInstance().onCharacteristicWrite(gatt, characteristic, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			GattCharacteristicHelper.getInstance().onCharacteristicChanged(gatt, characteristic);
		}
	};
}
