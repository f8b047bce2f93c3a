package com.smart.util;

/**
 * Conversions of BLE commands: a hex string ("04FE3E") to its bytes.
 */
public class ConvertHelper {
	public static byte[] hexToBytes(String hex) {
		String digits = hex.replaceAll("\\s", "");
		byte[] bytes = new byte[digits.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
