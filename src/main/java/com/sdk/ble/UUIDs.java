package com.sdk.ble;

import java.util.UUID;

/**
 * GATT services and characteristics the library talks to. The standard ones use their Bluetooth
 * SIG numbers; the device's own data service uses 16-bit numbers in the vendor range FFxx.
 */
public class UUIDs {

	private static UUID uuid16(int value) {
		return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
	}

	/** Client characteristic configuration descriptor, written to switch notifications on. */
	public static final UUID NOTIFY_UUID = uuid16(0x2902);

	public static final UUID HEART_RATE_SERVICE_UUID = uuid16(0x180D);
	public static final UUID HEART_RATE_CHARACT_UUID = uuid16(0x2A37);

	public static final UUID BATTERY_SERVICE_UUID = uuid16(0x180F);
	public static final UUID Battery_LEVEL_UUID = uuid16(0x2A19);

	/** Device information service. */
	public static final UUID SYSTEM_INFO_SERVICE_UUID = uuid16(0x180A);
	public static final UUID SYSTEM_ID_CHARACTER_UUID = uuid16(0x2A23);
	public static final UUID MODEL_NUMBER_CHARACTER_UUID = uuid16(0x2A24);
	public static final UUID SERIAL_NUMBER_CHARACTER_UUID = uuid16(0x2A25);
	public static final UUID FIRMWARE_VERSION_CHARACTER_UUID = uuid16(0x2A26);
	public static final UUID HARDWARE_REVISION_CHARACTER_UUID = uuid16(0x2A27);
	public static final UUID SOFTWARE_VERSION_CHARACTER_UUID = uuid16(0x2A28);
	public static final UUID MANUFACTURE_NAME_CHARACTER_UUID = uuid16(0x2A29);

	/** The band's data service: commands go to MESSAGE_UUID, answers and data come back notified. */
	public static final UUID DATA_UUID = uuid16(0xFFF0);
	public static final UUID MESSAGE_UUID = uuid16(0xFFF1);
	public static final UUID MESSAGE_RESPONSE_UUID = uuid16(0xFFF2);
	public static final UUID STEAMING_DATA_UUID = uuid16(0xFFF3);
	public static final UUID BURST_DATA_UUID = uuid16(0xFFF4);

	/** Treadmill, shoe insole and treadmill box data. */
	public static final UUID SHU_HUA_CHARACTER_1_UUID = uuid16(0xFFE4);
	public static final UUID LD_SHOES_CHARACTER_1_UUID = uuid16(0xFFD1);
	public static final UUID LD_SHOES_CHARACTER_2_UUID = uuid16(0xFFD2);
	public static final UUID LD_TREADMILL_BOX_CHARACTER_1_UUID = uuid16(0xFFC1);
}
