package com.smart.ble;

import java.nio.charset.Charset;

/**
 * Reads a band's advertisement (scan record). The band puts its serial number in the
 * manufacturer-specific data (AD type 0xFF) as ASCII text after the 2-byte company id.
 */
public class BleScanRecordParser {

	private static final int TYPE_MANUFACTURER_DATA = 0xFF;

	private static BleScanRecordParser bleScanRecordParser = null;

	public static BleScanRecordParser getInstance() {
		if (bleScanRecordParser == null)
			bleScanRecordParser = new BleScanRecordParser();
		return bleScanRecordParser;
	}

	/**
	 * Walks the AD structures (a length byte counting the type byte, the type, then the data). A
	 * record without manufacturer data gives a null serial number.
	 */
	public ScanRecordResult parseRecord(byte[] scanRecord) {
		ScanRecordResult result = new ScanRecordResult();
		int offset = 0;
		while (scanRecord != null && offset < scanRecord.length - 1) {
			int len = scanRecord[offset] & 0xFF;
			if (0 == len || offset + len >= scanRecord.length)
				break;
			int type = scanRecord[offset + 1] & 0xFF;
			int dataStart = offset + 2;
			int dataLength = len - 1;
			if (TYPE_MANUFACTURER_DATA == type && dataLength > 2) {
				result.sn = new String(scanRecord, dataStart + 2, dataLength - 2, Charset.forName("US-ASCII")).trim();
			}
			offset += len + 1;
		}
		return result;
	}

	public static class ScanRecordResult {
		private String sn = null;

		public String getSn() {
			return sn;
		}
	}
}
