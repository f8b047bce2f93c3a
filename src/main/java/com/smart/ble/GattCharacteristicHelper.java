/*
 * Decodes values from a connected device's GATT callbacks and turns them into app broadcasts.
 * onCharacteristicChanged handles notifications. Heart-rate values are broadcast directly, and
 * burst data goes to BleDataRecorder as a hex string. 4-byte streaming packets have their heart
 * rate smoothed by ExceptHrHandle before they are broadcast and passed to HrExceptionCheck.
 * onCharacteristicRead handles battery-level and firmware-version reads, and the firmware version
 * is stored through DevInfo under the device mac. The count field is used only in log output.
 */
package com.smart.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.text.TextUtils;

import com.smart.application.IApplication;
import com.smart.dev.DevInfo;
import com.smart.msgcenter.MsgSimulate;
import com.smart.util.BroadcastUtil;
import com.sdk.ble.UUIDs;
import com.sdk.util.HexConver;
import com.smart.util.ILog;

import java.util.UUID;

public class GattCharacteristicHelper {

	private static GattCharacteristicHelper gattCharacteristicHelper = null;
	
	/**
	 * Creates the shared instance on the first call; later calls return the same object.
	 */
	public static GattCharacteristicHelper getInstance(){
		if(gattCharacteristicHelper == null)
			gattCharacteristicHelper = new GattCharacteristicHelper();
		return gattCharacteristicHelper;
	}
	
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		try {
			UUID CHARACTERISTIC_UUID = characteristic.getUuid();
			if (UUIDs.HEART_RATE_CHARACT_UUID.equals(CHARACTERISTIC_UUID)) {
				int format = -1;
				// Bit 0x01 of the flags byte picks 16-bit or 8-bit. The value is read at offset 1,
				// past the first byte.
				if ((characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) & 0x01) != 0) {
					format = BluetoothGattCharacteristic.FORMAT_UINT16;
					ILog.d("Heart rate format UINT16.");
				} else {
					format = BluetoothGattCharacteristic.FORMAT_UINT8;
					ILog.d("Heart rate format UINT8.");
				}
				// Example: bytes 0x00 0x48 have the flag bit clear, so UINT8 is read at offset 1
				// and gives 72.
				int heartRate = characteristic.getIntValue(format, 1);
				Intent intent = new Intent();
				intent.putExtra("value", heartRate);
				intent.setAction("LD_PBZN_freshHeartRate");
				IApplication.getInstance().sendBroadcast(intent);
			} else if (UUIDs.BURST_DATA_UUID.equals(CHARACTERISTIC_UUID)) {
				// Each byte becomes two uppercase hex digits, so bytes 0x0A 0xFF give "0AFF"; the
				// recorder receives this string, not the raw bytes.
				byte[] data = characteristic.getValue();
				final StringBuilder stringBuilder = new StringBuilder();
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X", byteChar));
				String single_line_data = stringBuilder.toString();
				ILog.e("---onCharacteristicChanged-------BURST_DATA_UUID----" + count + "  " + data.length + " : " + single_line_data);
				BleDataRecorder.getInstance().recordBurstData(single_line_data);
			} else if (UUIDs.MESSAGE_RESPONSE_UUID.equals(CHARACTERISTIC_UUID)) {
				byte[] data = characteristic.getValue();
				final StringBuilder stringBuilder = new StringBuilder();
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X", byteChar));
			} else if (UUIDs.STEAMING_DATA_UUID.equals(CHARACTERISTIC_UUID)) {
				byte[] data = characteristic.getValue();
				// Only 4-byte packets are used. Byte 1 is the heart rate and byte 2 the step
				// value, each read unsigned so 0xB4 gives 180. Bytes 0 and 3 are not read.
				if (data.length == 4 ) {
					int hr = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
					int step = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2);
					// Smoothing runs before the broadcast and the exception check, so both see the
					// adjusted value.
					hr = ExceptHrHandle.getInstance().getHr(hr);
					int[] stremmingData = new int[]{hr,step};
					// The broadcast carries int[]{hr, step} under "value", and the device name
					// only when the device reports a non-empty one.
					Intent intent = new Intent("LD_PBZN_bleDataReceived");
					intent.putExtra("value", stremmingData);
					BluetoothDevice device = gatt.getDevice();
					if(device != null){
						String name = device.getName();
						if(!(TextUtils.isEmpty(name)))
							intent.putExtra("name", name);
					}
					IApplication.getInstance().sendBroadcast(intent);
					HrExceptionCheck.getInstance().onReceiveHr(hr);
				}
			}
		} catch (Exception e) {
			// An exception while parsing, such as a value shorter than the offsets read, is
			// printed and the notification is dropped.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the characteristic UUID in every case; status is not checked, so a failed read still
	 * reaches the branches below.
	 */
	public UUID onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		UUID CHARACTERISTIC_UUID = characteristic.getUuid();
		byte[] data = characteristic.getValue();
		if (UUIDs.Battery_LEVEL_UUID.equals(CHARACTERISTIC_UUID) && data != null && data.length > 0) {
			// The whole value is parsed as hex: one byte 0x32 gives "32", which is 50. Below 50,
			// the low-battery message goes out before the broadcast. An empty value, as a failed
			// read gives, is skipped.
			int batteryLevel = Integer.valueOf(byteArray2Hex(data), 16);
			BluetoothDevice device = gatt.getDevice();
			if(batteryLevel < 50){
				MsgSimulate.getInstance().onBleBatteryLow(device.getName());
			}
			Intent intent = new Intent();
			intent.setAction("LD_PBZN_batteryLevel");
			intent.putExtra("value", batteryLevel);
			intent.putExtra("name", device.getName());
			IApplication.getInstance().sendBroadcast(intent);
		} else if (UUIDs.FIRMWARE_VERSION_CHARACTER_UUID.equals(CHARACTERISTIC_UUID)) { 
			// The bytes are turned into hex and then back to text by HexConver.hexStr2Str; an
			// empty result skips the store and both broadcasts.
			String hexString = byteArray2Hex(data);
			String msg = new String(hexString.getBytes());
			String firmwareVersion = HexConver.hexStr2Str(msg);
			if(!(TextUtils.isEmpty(firmwareVersion))){
				BluetoothDevice device = gatt.getDevice();
				String mac = device.getAddress();
				String name = device.getName();
				// DevInfo.update takes parallel arrays of keys and values for the device with this
				// mac.
				String[] keys = {"device_version"};
				Object[] new_values = {firmwareVersion};
				DevInfo.update(mac, keys, new_values);
				// Only names containing "LD Smart" trigger the DFU check and info-refresh
				// broadcasts; a name that is the text "null" is excluded.
				if(!TextUtils.isEmpty(name) && !"null".equalsIgnoreCase(name) 
						&& name.contains("LD Smart")){
					BroadcastUtil.sendBroadcast("LD_PBZN_checkDfuUpdate",mac);
					BroadcastUtil.sendBroadcast("LD_PBZN_updateBleInfo");
				}
			}
		}
		return CHARACTERISTIC_UUID;
	}
	
	int count = 0;
	public void onCharacteristicWrite(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic, int status) {
		if(status == BluetoothGatt.GATT_SUCCESS){
			byte[] data = characteristic.getValue();
			String hexString = byteArray2Hex(data);
			if("04FE3E9A1684".equals(hexString)){
				
			}
		}
	}
	
	/**
	 * %02X on a byte prints its unsigned value, so -1 gives "FF"; an empty array gives an empty
	 * string.
	 */
	private String byteArray2Hex(byte[] data){
		final StringBuilder stringBuilder = new StringBuilder();
		for (byte byteChar : data)
			stringBuilder.append(String.format("%02X", byteChar));
		return stringBuilder.toString();
	}
}
