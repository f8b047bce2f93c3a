package com.smart.dev;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.sdk.ble.UUIDs;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

/**
 * A heart-rate band made for a test run: Robolectric's Bluetooth shadows stand in for the radio,
 * this class for the band. It advertises (name, serial number in the manufacturer data), accepts
 * a GATT connection with a heart-rate, battery, device-information and data service, and
 * notifies values.
 */
public class Band {
	public final String mac;
	public final BluetoothDevice device;
	public int battery = 80;
	public String version = "010200";
	public String sn;
	/** Further services the band offers (a shoe's, a treadmill's). */
	public final java.util.List<BluetoothGattService> extra = new java.util.ArrayList<BluetoothGattService>();

	public Band(String mac, String name, String sn) {
		this.mac = mac;
		this.sn = sn;
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		shadowOf(device).setName(name);
	}

	/** Bluetooth on, the permissions granted, a user logged in with no device, SDK singletons fresh. */
	public static void setUpPhone(String uid) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		PrefUtil.instance().setPref(Prefkey.USER_ID, uid);
		// The app's database outlives a test in this JVM: no device of an earlier test stays.
		DevInfo.delete();
		for (String name : new String[]{"com.sdk.ble.BleHelper:bleHelper", "com.sdk.ble.BleTypeControl:bleTypeControl",
				"com.sdk.ble.u.BleCallBackContrl:bleCallBackContrl", "com.sdk.ble.BleSearchHelper:bleSearchHelper"}) {
			try {
				java.lang.reflect.Field f = Class.forName(name.split(":")[0]).getDeclaredField(name.split(":")[1]);
				f.setAccessible(true);
				f.set(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The advertisement: flags, complete name, manufacturer data (company 0x0102, then the SN). */
	public byte[] advert() {
		byte[] name = device.getName().getBytes(StandardCharsets.US_ASCII);
		byte[] snBytes = sn == null ? new byte[0] : sn.getBytes(StandardCharsets.US_ASCII);
		byte[] record = new byte[3 + 2 + name.length + 4 + snBytes.length + 2];
		int i = 0;
		record[i++] = 2; record[i++] = 0x01; record[i++] = 0x06;
		record[i++] = (byte) (name.length + 1); record[i++] = 0x09;
		System.arraycopy(name, 0, record, i, name.length); i += name.length;
		record[i++] = (byte) (snBytes.length + 3); record[i++] = (byte) 0xFF; record[i++] = 0x02; record[i++] = 0x01;
		System.arraycopy(snBytes, 0, record, i, snBytes.length);
		return record;
	}

	/** Sends the advertisement to every running LE scan. */
	public void advertise() {
		for (BluetoothAdapter.LeScanCallback cb : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
			cb.onLeScan(device, -60, advert());
		}
	}

	/** The latest GATT client opened to the band. */
	public BluetoothGatt gatt() {
		List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
		return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
	}

	/** The band accepts the latest client: its services become discoverable and the link comes up. */
	public BluetoothGatt accept() {
		BluetoothGatt gatt = gatt();
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		BluetoothGattService hr = new BluetoothGattService(UUIDs.HEART_RATE_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		hr.addCharacteristic(notified(UUIDs.HEART_RATE_CHARACT_UUID));
		BluetoothGattService bat = new BluetoothGattService(UUIDs.BATTERY_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		bat.addCharacteristic(readable(UUIDs.Battery_LEVEL_UUID, new byte[]{(byte) battery}));
		BluetoothGattService info = new BluetoothGattService(UUIDs.SYSTEM_INFO_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		info.addCharacteristic(readable(UUIDs.FIRMWARE_VERSION_CHARACTER_UUID, version.getBytes(StandardCharsets.US_ASCII)));
		info.addCharacteristic(readable(UUIDs.SERIAL_NUMBER_CHARACTER_UUID, String.valueOf(sn).getBytes(StandardCharsets.US_ASCII)));
		BluetoothGattService data = new BluetoothGattService(UUIDs.DATA_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		data.addCharacteristic(new BluetoothGattCharacteristic(UUIDs.MESSAGE_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		data.addCharacteristic(notified(UUIDs.MESSAGE_RESPONSE_UUID));
		data.addCharacteristic(notified(UUIDs.STEAMING_DATA_UUID));
		data.addCharacteristic(notified(UUIDs.BURST_DATA_UUID));
		for (BluetoothGattService s : new BluetoothGattService[]{hr, bat, info, data}) shadow.addDiscoverableService(s);
		for (BluetoothGattService s : extra) shadow.addDiscoverableService(s);
		// A band answers discovery after the link is up, not inside connect() as the shadow does.
		final BluetoothGattCallback app = shadow.getGattCallback();
		final boolean[] asked = {false};
		shadow.setGattCallback(new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				app.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				asked[0] = true;
			}
		});
		gatt.connect();
		shadow.setGattCallback(app);
		if (asked[0]) app.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
		shadowOf(Looper.getMainLooper()).idle();
		return gatt;
	}

	public static BluetoothGattCharacteristic notified(UUID uuid) {
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		c.addDescriptor(new BluetoothGattDescriptor(UUIDs.NOTIFY_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
		return c;
	}

	private static BluetoothGattCharacteristic readable(UUID uuid, byte[] value) {
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
				BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
		c.setValue(value);
		return c;
	}

	/** Notifies a value of one of its characteristics to each client it has accepted. */
	public void notify(UUID service, UUID characteristic, byte[] value) {
		for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
			if (gatt.getService(service) == null) continue;
			BluetoothGattCharacteristic c = gatt.getService(service).getCharacteristic(characteristic);
			c.setValue(value);
			shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A standard heart-rate measurement: flags 0, then the value as one byte. */
	public void sendHr(int hr) {
		notify(UUIDs.HEART_RATE_SERVICE_UUID, UUIDs.HEART_RATE_CHARACT_UUID, new byte[]{0, (byte) hr});
	}
}
