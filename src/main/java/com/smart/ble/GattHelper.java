/*
 * Sends commands to a connected device and enables its notifications through BluetoothGatt. Public
 * methods choose a service and characteristic pair, or a fixed hex command, and pass it to three
 * private helpers. Each helper looks up the service and then the characteristic, and does nothing
 * if either is missing. Every command is written to MESSAGE_UUID under DATA_UUID, after
 * ConvertHelper.hexToBytes turns it into bytes. The battery and firmware reads here request the
 * values that GattCharacteristicHelper.onCharacteristicRead decodes.
 */
package com.smart.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.text.TextUtils;

import com.sdk.ble.UUIDs;
import com.smart.util.ConvertHelper;

import java.util.UUID;

public class GattHelper {

	private static GattHelper gattHelper = null;
	
	public static GattHelper getInstance(){
		if(gattHelper == null)
			gattHelper = new GattHelper();
		return gattHelper;
	}
	
	/**
	 * Enables notifications for STEAMING_DATA_UUID under DATA_UUID; the handler argument is not
	 * used.
	 */
	public void notityStreamingData(BluetoothGatt gatt,Handler handler){
		notifyCharacteristic(gatt,UUIDs.DATA_UUID,UUIDs.STEAMING_DATA_UUID);
	}
	
	public void notifyHRateData(BluetoothGatt gatt){
		notifyCharacteristic(gatt, UUIDs.HEART_RATE_SERVICE_UUID, UUIDs.HEART_RATE_CHARACT_UUID);
	}
	
	public void notifyMessageResponse(BluetoothGatt gatt){
		notifyCharacteristic(gatt,UUIDs.DATA_UUID, UUIDs.MESSAGE_RESPONSE_UUID);
	}
	
	public void notifyBurstData(final BluetoothGatt gatt, Handler handler){
		notifyCharacteristic(gatt,UUIDs.DATA_UUID, UUIDs.BURST_DATA_UUID);
		// The 1-second delay gives the descriptor write time to finish before the command write,
		// since a BluetoothGatt accepts one pending operation at a time.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The recorder cache is emptied first, so burst data recorded after this fetch
				// starts from an empty cache.
				BleDataRecorder.getInstance().clearCache();
				writeCommandForFetchStoredData(gatt);
			}
		}, 1000);
	}
	
	private void writeCommandForFetchStoredData(BluetoothGatt gatt){
		String hexCommand = "0403A27469FE";
		writeDataToCharacteristic(gatt, hexCommand);
	}
	
	public void writeCommandForResetStoredData(BluetoothGatt gatt){
		String hexCommand = "0402A27469FE";
		writeDataToCharacteristic(gatt, hexCommand);
	}
	
	/**
	 * Returns the result of writeCharacteristic, which only says whether the write was started.
	 */
	public boolean writeCommandForDFU(BluetoothGatt gatt){
		String hexCommand = "04FE3E9A1684";
		 return writeDataToCharacteristic(gatt, hexCommand);
	}
	
	public void resetSystem(BluetoothGatt gatt){
		String hexCommand = "04E1A27469FE";
		writeDataToCharacteristic(gatt, hexCommand);
	}
	
	public void setViberateMode(BluetoothGatt gatt,int mode){
		String hexCommand = null;
		// Modes 1 to 5 set the byte after the fixed prefix to 00 to 04. Any other mode leaves
		// hexCommand null, and nothing is written.
		switch(mode){
		case 1:
			hexCommand = "0C09A27469FE0000000000000000";
			break;
		case 2:
			hexCommand = "0C09A27469FE0100000000000000";
			break;
		case 3:
			hexCommand = "0C09A27469FE0200000000000000";
			break;
		case 4:
			hexCommand = "0C09A27469FE0300000000000000";
			break;
		case 5:
			hexCommand = "0C09A27469FE0400000000000000";
			break;
		}
		if(!(TextUtils.isEmpty(hexCommand))){
			writeDataToCharacteristic(gatt, hexCommand);
		}
	}
	
	public void setExercise(BluetoothGatt gatt,int maxHr,int minHr){
		// Example: maxHr 180 and minHr 100 append "b4" and "64" to the fixed prefix.
		String hexCommand = "0B07A27469FE02b4000000" + Integer.toHexString(maxHr) + Integer.toHexString(minHr);
		writeDataToCharacteristic(gatt, hexCommand);
	}
	
	public void readFirmwareVersion(BluetoothGatt gatt){
		readCharacteristic(gatt,UUIDs.SYSTEM_INFO_SERVICE_UUID,UUIDs.FIRMWARE_VERSION_CHARACTER_UUID);
	}
	
	public boolean readBatteryLevel(BluetoothGatt gatt){
		return readCharacteristic(gatt,UUIDs.BATTERY_SERVICE_UUID,UUIDs.Battery_LEVEL_UUID);
	}
	
	/**
	 * Returns false when gatt, the service or the characteristic is missing, or when an exception
	 * is thrown. True means only that writeCharacteristic accepted the write.
	 */
	private boolean writeDataToCharacteristic(BluetoothGatt gatt,String hexCommand){
		boolean writeOk = false;
		try {
			if(gatt != null){
				BluetoothGattService service = gatt.getService(UUIDs.DATA_UUID);
				if(service != null){
					BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUIDs.MESSAGE_UUID);
					if(characteristic != null){
						characteristic.setValue(ConvertHelper.hexToBytes(hexCommand));
						writeOk = gatt.writeCharacteristic(characteristic);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writeOk;
	}
	
	private  void notifyCharacteristic(BluetoothGatt gatt,UUID serviceUUID,UUID characteristicUUID){
		try {
			if(gatt != null){
				BluetoothGattService service = gatt.getService(serviceUUID);
				if(service != null){
					BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
					if(characteristic != null){
						// Local notification is paired with writing ENABLE_NOTIFICATION_VALUE to
						// the NOTIFY_UUID descriptor. If that descriptor is absent, the resulting
						// exception is caught and printed.
						gatt.setCharacteristicNotification(characteristic, true);
						BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUIDs.NOTIFY_UUID);
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(descriptor);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns whether readCharacteristic started the read; false when any lookup fails or an
	 * exception is thrown.
	 */
	private boolean readCharacteristic(BluetoothGatt gatt,UUID serviceUUID,UUID characteristicUUID){
		boolean enable = false;
		try {
			if(gatt != null){
				BluetoothGattService service = gatt.getService(serviceUUID);
				if(service != null){
					BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
					if(characteristic != null){
						enable = gatt.readCharacteristic(characteristic);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return enable;
	}

}
