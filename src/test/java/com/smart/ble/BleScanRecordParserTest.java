package com.smart.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The serial number is read from the manufacturer data of an advertisement.
 */
public class BleScanRecordParserTest {
	private static final byte[] NAME = {6, 0x09, 'L', 'D', ' ', 'S', 'm'};

	private static byte[] join(byte[]... parts) {
		int n = 0;
		for (byte[] p : parts) n += p.length;
		byte[] out = new byte[n];
		int i = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, out, i, p.length);
			i += p.length;
		}
		return out;
	}

	@Test
	public void serialNumberComesAfterTheCompanyId() {
		byte[] flags = {2, 0x01, 0x06};
		byte[] maker = {7, (byte) 0xFF, 0x02, 0x01, 'S', 'N', '0', '1'};
		byte[] padding = new byte[10];
		assertEquals("SN01", BleScanRecordParser.getInstance().parseRecord(join(flags, NAME, maker, padding)).getSn());
	}

	@Test
	public void noOrCutManufacturerDataGivesNoSerialNumber() {
		assertNull(BleScanRecordParser.getInstance().parseRecord(join(NAME, new byte[5])).getSn());
		// A structure whose length runs past the record's end is not read.
		assertNull(BleScanRecordParser.getInstance().parseRecord(join(NAME, new byte[]{9, (byte) 0xFF, 0x02, 0x01, 'S'})).getSn());
		assertNull(BleScanRecordParser.getInstance().parseRecord(new byte[0]).getSn());
	}
}
