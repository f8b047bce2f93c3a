package com.sdk.ble;

import com.sdk.dev.DevInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one connected address per device type, and the type of each address.
 */
public class BleTypeControl {
	private static BleTypeControl bleTypeControl = null;

	private final HashMap<Integer, String> typeAddressMap = new HashMap<Integer, String>();
	private final HashMap<String, Integer> addressTypeMap = new HashMap<String, Integer>();

	public static BleTypeControl getInstance() {
		if (bleTypeControl == null)
			bleTypeControl = new BleTypeControl();
		return bleTypeControl;
	}

	public synchronized boolean isDevTypeExist(int dev_type) {
		return typeAddressMap.containsKey(dev_type);
	}

	public synchronized String getPreAddressByDevType(int dev_type) {
		return typeAddressMap.get(dev_type);
	}

	/**
	 * The address becomes the one device of its type.
	 */
	public synchronized void addDevice(int dev_type, String address) {
		typeAddressMap.put(dev_type, address);
		addressTypeMap.put(address, dev_type);
	}

	/**
	 * Forgets the type of a replaced address; the type's current address is kept.
	 */
	public synchronized void clearAddressMapping(String address) {
		addressTypeMap.remove(address);
	}

	/**
	 * Forgets the address entirely, so its type is free again.
	 */
	public synchronized void removePreRecord(String address) {
		for (Map.Entry<Integer, String> entry : typeAddressMap.entrySet()) {
			if (entry.getValue().equals(address)) {
				typeAddressMap.remove(entry.getKey());
				break;
			}
		}
		addressTypeMap.remove(address);
	}

	/**
	 * The type the address was connected as, else the type recorded in DevInfo, else 0.
	 */
	public synchronized int getDevType(String address) {
		Integer type = addressTypeMap.get(address);
		if (type != null) return type;
		DevInfo devInfo = DevInfo.getDevInfo(address);
		return devInfo == null ? 0 : devInfo.getDevType();
	}
}
