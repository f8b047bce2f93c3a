package com.sdk.dev;

import java.util.HashMap;

/**
 * What the library knows of a device, kept in memory by address: the name seen while searching,
 * and the type, version and serial number read once connected.
 */
public class DevInfo {
	private static final HashMap<String, DevInfo> devInfos = new HashMap<String, DevInfo>();
	private static final HashMap<String, DevInfo> searchInfos = new HashMap<String, DevInfo>();

	private String address;
	private String name;
	private String version;
	private String sn;
	private int devType;

	private DevInfo(String address, String name) {
		this.address = address;
		this.name = name;
	}

	/**
	 * Starts afresh: nothing is known of any device.
	 */
	public static synchronized void initState() {
		devInfos.clear();
		searchInfos.clear();
	}

	public static synchronized void updateSearchInfo(String address, String name) {
		searchInfos.put(address, new DevInfo(address, name));
	}

	public static synchronized DevInfo getSearchDevInfo(String address) {
		return searchInfos.get(address);
	}

	public static synchronized DevInfo getDevInfo(String address) {
		return devInfos.get(address);
	}

	public static synchronized void updateDevType(String address, int devType) {
		getOrCreate(address).devType = devType;
	}

	/**
	 * Sets the named fields ("name", "version", "sn") of the device at address.
	 */
	public static synchronized void update(String address, String[] keys, Object[] values) {
		DevInfo devInfo = getOrCreate(address);
		for (int i = 0; i < keys.length; i++) {
			String value = values[i] == null ? null : String.valueOf(values[i]);
			if ("name".equals(keys[i])) devInfo.name = value;
			else if ("version".equals(keys[i])) devInfo.version = value;
			else if ("sn".equals(keys[i])) devInfo.sn = value;
		}
	}

	private static DevInfo getOrCreate(String address) {
		DevInfo devInfo = devInfos.get(address);
		if (devInfo == null) {
			DevInfo searched = searchInfos.get(address);
			devInfo = new DevInfo(address, searched == null ? null : searched.name);
			devInfos.put(address, devInfo);
		}
		return devInfo;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getSn() {
		return sn;
	}

	public int getDevType() {
		return devType;
	}
}
