package com.sdk.util;

/**
 * Hex text conversions of the BLE data: a hex string (two digits a byte, blanks ignored) back to
 * the text its bytes spell.
 */
public class HexConver {
	public static String hexStr2Str(String hexStr) {
		String hex = hexStr.replaceAll("\\s", "");
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(bytes).trim();
	}
}
