/*
 * Turns GATT notifications and read results into values for the app. Each branch picks a
 * characteristic by UUID, parses its bytes (often through an uppercase hex string) and sends the
 * result, tagged with a numeric data type, to every data-receive listener. Some values are also
 * kept in data_map by device address. onCharacteristicChanged first hands the raw characteristic
 * to the service listeners and then decodes it. onCharacteristicRead handles battery and
 * device-information reads and updates DevInfo. onCharacteristicWrite only logs successful writes,
 * and getData, clear and clearAll work on the cache.
 */
package com.sdk.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;

import com.sdk.ble.add.BleServiceListener;
import com.sdk.ble.u.BleCallBackContrl;
import com.sdk.dev.DevInfo;
import com.sdk.util.HexConver;
import com.sdk.util.JsonTool;
import com.sdk.util.SdkLog;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class GattCharacteristicHelper {
	
	/**
	 * Per-address cache of the last value seen for each characteristic UUID string.
	 */
	private HashMap<String , HashMap<String, String>> data_map;
	
	/**
	 * Shared instance that getInstance creates on first use; the constructor is public, so other
	 * instances, each with its own cache, can also be made.
	 */
	private static GattCharacteristicHelper gattCharacteristicHelper = null;
	
	public static GattCharacteristicHelper getInstance(){
		if(gattCharacteristicHelper==null){
			gattCharacteristicHelper = new GattCharacteristicHelper();
		}
		return gattCharacteristicHelper;
	}
	
	public GattCharacteristicHelper(){
		// Starts empty; putData creates an inner map for an address the first time a value is
		// stored for it.
		data_map =  new HashMap<String , HashMap<String,String>>();
	}

	@SuppressLint("NewApi")
	public void onCharacteristicChanged(final BluetoothGatt gatt,
			final BluetoothGattCharacteristic characteristic) {
		// The address is the key for both the cache and the listener callbacks.
		String address = gatt.getDevice().getAddress();
		// Service listeners get the raw characteristic before any decoding, so they still see it
		// when a parse below throws.
		onCharacteristicChanged(address , gatt , characteristic);
		// Every branch runs inside this try, so an exception from a short or malformed payload is
		// printed and that notification is dropped without any data listener call.
		try {
			final UUID CHARACTERISTIC_UUID = characteristic.getUuid();
			if (UUIDs.HEART_RATE_CHARACT_UUID.equals(CHARACTERISTIC_UUID)) {
				 // Bit 0 of byte 0 selects the width of the value at offset 1. For bytes 01 48 00
				 // the flag is 1, so a little-endian UINT16 is read, 0x0048 = 72; for bytes 00 48
				 // a UINT8 gives 72.
				 int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);   
				 int format = -1;   
				 if ((flag & 0x01) != 0) {    
                    format = BluetoothGattCharacteristic.FORMAT_UINT16;    
                    SdkLog.d("Heart rate format UINT16.");    
                 } else {    
                     format = BluetoothGattCharacteristic.FORMAT_UINT8;    
                     SdkLog.d("Heart rate format UINT8.");    
                 }   
                 // The heart-rate value is read at offset 1, after the first byte. The width
                 // follows bit 0 of the flags byte at offset 0.
                 final int heartRate = characteristic.getIntValue(format, 1);    
                 SdkLog.e("--------HEART_RATE-----------:: " +address + "  :  "+heartRate);
                 // Cached under the heart-rate UUID string so getData can return the last reading;
                 // sent with data type 1.
                 putData(address ,UUIDs.HEART_RATE_CHARACT_UUID.toString(), String.valueOf(heartRate));
                 onDataReceived(1, address, String.valueOf(heartRate));
			}else if(UUIDs.MESSAGE_RESPONSE_UUID.equals(CHARACTERISTIC_UUID)){
				// Only logged: the byte at offset 2 and the hex dump are neither cached nor passed
				// to listeners.
				int onOff = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,2);
				byte[] data = characteristic.getValue();
				StringBuilder sb = new StringBuilder();
				for (byte byteChar : data){
					sb.append(String.format("%02X", byteChar));
				}	
                 SdkLog.e("--------MESSAGE_RESPONSE-----------:: " +address + "  :  "+data.length +" : " +sb.toString() +" : " + onOff);
			}else if(UUIDs.STEAMING_DATA_UUID.equals(CHARACTERISTIC_UUID)){
				byte[] data = characteristic.getValue();
				// Only a 4-byte payload is decoded, with bytes 1 to 3 read as unsigned values and
				// byte 0 ignored; any other length is dropped silently. Sent as JSON with data
				// type 2.
				if(data.length==4){
					int hr = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,1);
					int step = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,2);
					int activitys = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,3);
					HashMap<String , Object> map = new HashMap< String , Object>();
					map.put("hr", hr);
					map.put("steps", step);
					map.put("activitys", activitys);
					String json_data = JsonTool.map2JsonObject(map).toString();
					onDataReceived(2, address, json_data);
                    SdkLog.e("--------律动数据-----------:: " +address + "  :  "+json_data);
				}
			}else if(UUIDs.SHU_HUA_CHARACTER_1_UUID.equals(CHARACTERISTIC_UUID)){
				// Called before the length check, so it runs for every notification on this
				// characteristic, short ones included.
				GattHelper.getInstance().handleShuhuaDevice(gatt);
				byte[] data = characteristic.getValue();
				// Each byte becomes two hex characters, so byte i sits at substring(2i, 2i+2).
				// Speed is byte 3, slope byte 4, steps bytes 11 and 12, heart rate byte 13, which
				// is why at least 14 bytes are needed.
				if(data.length>=14){
					StringBuilder sb = new StringBuilder();
					for (byte byteChar : data){
						sb.append(String.format("%02X", byteChar));
					}	
					String result = sb.toString();

					String speed_s = result.substring(6, 8);
					String slope_s = result.substring(8, 10);
					String step_s_1 = result.substring(22, 24);
					String step_s_2 = result.substring(24, 26);
					// Byte 12 goes first, so the pair is read little-endian: bytes 0x10 then 0x27
					// give "2710" = 10000 steps.
					String step_s = step_s_2+step_s_1;
					String hr_s = result.substring(26, 28);
					
					//速度
					int speed = Integer.valueOf(speed_s, 16);
					int slope = Integer.valueOf(slope_s, 16);
					int step = Integer.valueOf(step_s, 16);
					int hr = Integer.valueOf(hr_s, 16);
					
					HashMap<String , Object> map = new HashMap<String , Object>();
					// The speed byte is scaled by 0.1, so 0x32 = 50 becomes 5.0; the JSON is sent
					// with data type 3.
					map.put("speed", speed*0.1);
					map.put("slope", slope);
					map.put("step", step);
					map.put("hr", hr);
					String json_data = JsonTool.map2JsonObject(map).toString();
					this.onDataReceived(3, address, json_data);
					SdkLog.e("--------舒华跑步机数据-----------:: " +address + "  :  "+json_data);
				}
			}else if(UUIDs.LD_SHOES_CHARACTER_1_UUID.equals(CHARACTERISTIC_UUID)){
				byte[] data = characteristic.getValue();
				StringBuilder sb = new StringBuilder();
				for (byte byteChar : data){
					sb.append(String.format("%02X", byteChar));
				}	
				String result = sb.toString();
				// The whole payload is read as one big-endian number: 00 00 01 2C gives 300. An
				// empty payload, or a value above Integer.MAX_VALUE such as FFFFFFFF, makes
				// Integer.valueOf throw, and the catch below absorbs it. Sent with data type 9.
				int steps = Integer.valueOf(result, 16);
				this.onDataReceived(9, address, String.valueOf(steps));
                SdkLog.e("-----LD_Shoes-Steps------:: " +result + "  : "+steps);
			}else if(UUIDs.LD_SHOES_CHARACTER_2_UUID.equals(CHARACTERISTIC_UUID)){
				byte[] data = characteristic.getValue();
				// A 2-byte payload always gives a 4-character string, so the inner check always
				// passes; byte 0 is the action type and byte 1 the action id, sent as JSON with
				// data type 10.
				if(data.length==2){
					StringBuilder sb = new StringBuilder();
					for (byte byteChar : data){
						sb.append(String.format("%02X", byteChar));
					}	
					String result = sb.toString();
					if(!TextUtils.isEmpty(result) && result.length()==4){
						String type = result.substring(0, 2);
						String id = result.substring(2, 4);
						int actionType = Integer.valueOf(type,16);
						int actionId = Integer.valueOf(id,16);
						
						HashMap<String , Object> map = new HashMap<String , Object>();
						map.put("actionType", actionType);
						map.put("actionId", actionId);
						String json_data = JsonTool.map2JsonObject(map).toString();
						this.onDataReceived(10, address, json_data);
						SdkLog.e("-----LD_Shoes-Actions------:: " +result + " Json: "+json_data.toString());
					}
				}
			}else if(UUIDs.LD_TREADMILL_BOX_CHARACTER_1_UUID.equals(CHARACTERISTIC_UUID)){
				SdkLog.e("-----律动跑步机盒子的数据---0000---:: " );
				byte[] data = characteristic.getValue();
				StringBuilder sb = new StringBuilder();
				for (byte byteChar : data){
					sb.append(String.format("%02X", byteChar));
				}	
				String result = sb.toString();
				// The first two bytes are read little-endian, so E8 03 gives a raw value of 0x03E8
				// = 1000. That value goes to MathUtil.multiply with 3.6 and then to
				// MathUtil.divide with 1000.0, and the result is sent with data type 8. A payload
				// shorter than 2 bytes makes substring throw, and the catch absorbs it.
				if(!TextUtils.isEmpty(result)){
					String speed_1 = result.substring(0, 2);
					String speed_2 = result.substring(2, 4);
					int actionSpeed = Integer.valueOf(speed_2+speed_1, 16);
					double speed = MathUtil.divide(MathUtil.multiply(actionSpeed, 3.6), 1000.0);
					this.onDataReceived(8, address, String.valueOf(speed));
					SdkLog.e("-----律动跑步机盒子的数据------:: " +result + "  速度： "+actionSpeed+"  换算后: "+speed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A later value for the same address and UUID replaces the earlier one.
	 */
	public void putData(String address ,String uuid, String value){
		HashMap<String, String> result_map = getDataMap(address);
		if(result_map==null){
			result_map = new HashMap<String,String>();
			result_map.put(uuid, value);
			data_map.put(address, result_map);
		}else{
			result_map.put(uuid, value);
		}
	} 
	
	/**
	 * Returns the live inner map, so changes made by a caller change the cache. Returns null for
	 * an address that was never stored, or after clearAll.
	 */
	public HashMap<String ,String > getDataMap(String address){
		if(data_map.containsKey(address)){
			return data_map.get(address);
		}else{
			return null;
		}
	}
	
	/**
	 * Returns null both when the address is unknown and when no value was stored for that UUID.
	 */
	public String getData(String address , String uuid){
		HashMap<String ,String > resultMap = getDataMap(address);
		if(resultMap!=null && resultMap.containsKey(uuid)){
			return resultMap.get(uuid);
		}else{
			return null;
		}
	}
	
	/**
	 * Empties the inner map but keeps it, so getDataMap then returns an empty map rather than
	 * null.
	 */
	public void clear(String address){
		HashMap<String ,String > result_map = getDataMap(address);
		if(result_map!=null){
			result_map.clear();
		}
	}
	
	public void clearAll(){
		data_map.clear();
	}
	
	/**
	 * Data types used in this class: 1 heart rate, 2 streaming JSON, 3 treadmill JSON, 4 serial
	 * number, 6 firmware version, 7 battery, 8 box speed, 9 steps, 10 action JSON. The device type
	 * is looked up by address once for each listener.
	 */
	private void onDataReceived(int data_type,String address,String value){
		ArrayList<BleDataReceiveListener> dataReceiveListeners = BleCallBackContrl.getInstance().getDataReceiveListeners();
		for(BleDataReceiveListener bleDataReceiveListener : dataReceiveListeners){
			int dev_type = BleTypeControl.getInstance().getDevType(address);
			bleDataReceiveListener.onDataReceived(dev_type ,data_type,address, value);
		}
	}
	
	private void onCharacteristicChanged(String address , BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){
		ArrayList<BleServiceListener> serviceListeners = BleCallBackContrl.getInstance().getServiceListeners();
		if(!serviceListeners.isEmpty()){
			for(BleServiceListener serviceListener : serviceListeners){
				serviceListener.onCharacteristicChanged(address, gatt, characteristic);
			}
		}
	}

	/**
	 * Returns the characteristic's UUID whatever branch ran, so the caller can tell which read
	 * completed; status is not checked.
	 */
	public UUID onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		String address = gatt.getDevice().getAddress();
		final UUID CHARACTERISTIC_UUID = characteristic.getUuid();
		byte[] data = characteristic.getValue();
		// The battery bytes are read as one big-endian hex number, so a single byte 0x5A gives 90.
		// The value is cached, sent with data type 7 and stored in DevInfo under "battery".
		if(UUIDs.Battery_LEVEL_UUID.equals(CHARACTERISTIC_UUID) && data != null && data.length > 0){
			String hexStr = this.byteArray2Hex(data);
			int battery = Integer.valueOf(hexStr,16);
			this.putData(address , UUIDs.Battery_LEVEL_UUID.toString(), String.valueOf(battery));
			onDataReceived(7, address, String.valueOf(battery));

			DevInfo.update(address,new String[]{"battery"},new Object[]{String.valueOf(battery)});
		}else if(UUIDs.FIRMWARE_VERSION_CHARACTER_UUID.equals(CHARACTERISTIC_UUID)){
			// The text fields go to hex and then back through HexConver.hexStr2Str. Re-encoding
			// the hex string leaves it unchanged, because hex digits are ASCII. Only version (type
			// 6) and serial number (type 4) reach listeners and DevInfo; the others are only
			// cached.
			String hexStr = byteArray2Hex(data);
			String hexStr_1 = new String(hexStr.getBytes());
			String version = HexConver.hexStr2Str(hexStr_1);
            SdkLog.e("----------version----------:: " + address + "  :     :  " + version);
			this.putData(address , UUIDs.FIRMWARE_VERSION_CHARACTER_UUID.toString(), String.valueOf(version));
			onDataReceived(6, address, String.valueOf(version));

			DevInfo.update(address,new String[]{"version"},new Object[]{String.valueOf(version)});
		}else if(UUIDs.MANUFACTURE_NAME_CHARACTER_UUID.equals(CHARACTERISTIC_UUID)){
			String hexStr = byteArray2Hex(data);
			String hexStr_1 = new String(hexStr.getBytes());
			String name =  HexConver.hexStr2Str(hexStr_1);
            SdkLog.e("----------MANUFACTURE_NAME----------:: " + address + "  :     :  " + name);
			this.putData(address , UUIDs.MANUFACTURE_NAME_CHARACTER_UUID.toString(), String.valueOf(name));
		}else if(UUIDs.MODEL_NUMBER_CHARACTER_UUID.equals(CHARACTERISTIC_UUID)){
			String hexStr = byteArray2Hex(data);
			String hexStr_1 = new String(hexStr.getBytes());
			String modeNum = HexConver.hexStr2Str(hexStr_1);
            SdkLog.e("----------MODEL_NUMBER----------:: " + address + "  :     :  " + modeNum);
			this.putData(address , UUIDs.MODEL_NUMBER_CHARACTER_UUID.toString(), String.valueOf(modeNum));
		}else if(UUIDs.SERIAL_NUMBER_CHARACTER_UUID.equals(CHARACTERISTIC_UUID)){
			String hexStr = byteArray2Hex(data);
			String hexStr_1 = new String(hexStr.getBytes());
			String serialNum = HexConver.hexStr2Str(hexStr_1);
            SdkLog.e("----------SERIAL_NUMBER----------:: " + address + "  :     :  " + serialNum);

			this.putData(address , UUIDs.SERIAL_NUMBER_CHARACTER_UUID.toString(), String.valueOf(serialNum));
			onDataReceived(4, address, String.valueOf(serialNum));

			DevInfo.update(address,new String[]{"sn"},new Object[]{String.valueOf(serialNum)});
		}else if(UUIDs.HARDWARE_REVISION_CHARACTER_UUID.equals(CHARACTERISTIC_UUID)){
			String hexStr = byteArray2Hex(data);
			String hexStr_1 = new String(hexStr.getBytes());
			String hardRevision = HexConver.hexStr2Str(hexStr_1);
            SdkLog.e("----------HARDWARE_REVISION----------:: " + address + "  :     :  " + hardRevision);
			this.putData(address , UUIDs.HARDWARE_REVISION_CHARACTER_UUID.toString(), String.valueOf(hardRevision));
		}else if(UUIDs.SOFTWARE_VERSION_CHARACTER_UUID.equals(CHARACTERISTIC_UUID)){
			String hexStr = byteArray2Hex(data);
			String hexStr_1 = new String(hexStr.getBytes());
			String softwareVersion = HexConver.hexStr2Str(hexStr_1);
            SdkLog.e("----------softwareVersion----------:: " + address + "  :     :  " + softwareVersion);
			this.putData(address , UUIDs.SOFTWARE_VERSION_CHARACTER_UUID.toString(), String.valueOf(softwareVersion));
		}else if(UUIDs.SYSTEM_ID_CHARACTER_UUID.equals(CHARACTERISTIC_UUID)){
			// The system ID is cached as hex text, not decoded.
			String hexStr = byteArray2Hex(data);
            SdkLog.e("----------systemId----------:: " + address + "  :     :  " + hexStr);
			this.putData(address , UUIDs.SYSTEM_ID_CHARACTER_UUID.toString(), String.valueOf(hexStr));
		}
		return CHARACTERISTIC_UUID;
	}

	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// Status 0 is BluetoothGatt.GATT_SUCCESS, so failed writes are not logged.
		if(status==0){
			byte[] data = characteristic.getValue();
			String hexStr = byteArray2Hex(data);
			if("04FE3E9A1684".equals(hexStr)){
				
			}
            SdkLog.e("----------onCharacteristicWrite----------:: " + hexStr);
		}
	}
	
	/**
	 * Formats each byte as two uppercase hex digits, with negative bytes shown in two's complement
	 * (-1 gives "FF"); an empty array gives "".
	 */
	private String byteArray2Hex(byte[] data){
		StringBuilder sb = new StringBuilder();
		for (byte byteChar : data){
			sb.append(String.format("%02X", byteChar));
		}
		return sb.toString();
	}
}
