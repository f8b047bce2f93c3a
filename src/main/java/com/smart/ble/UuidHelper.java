package com.smart.ble;

import com.smart.util.ILog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UuidHelper {
	/**
	 * Walks the AD structures of an advertisement: a length byte that counts the type byte, then a
	 * type byte, then len-1 data bytes.
	 */
	public static List<UUID> parseUUIDs(final byte[] advertisedData) {
		final List<UUID> uuids = new ArrayList<UUID>();
	
		int offset= 0;
		while(offset < (advertisedData.length - 2)) {
			int len = advertisedData[offset++] & 0xFF;
			// A zero length marks trailing padding, so parsing stops.
			if (0 == len)
				break;
	
			final int type = advertisedData[offset++];
			switch(type) {
			case 0x02: // Partial list of 16-bit UUIDs
			case 0x03: // Complete list of 16-bit UUIDs
				while(len > 1 && offset + 1 < advertisedData.length) {
					// Little-endian 16-bit UUID expanded with the Bluetooth base UUID; bytes 0D 18
					// give 0000180d-0000-1000-8000-00805f9b34fb.
					final int uuid16 = (advertisedData[offset++] & 0xFF) + ((advertisedData[offset++] & 0xFF) << 8);
					len -= 2;
					uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
				}
				break;
			case 0x06:// Partial list of 128-bit UUIDs
			case 0x07:// Complete list of 128-bit UUIDs
				// Loop through the UUIDs
				while(len >= 16) {
						try
						{
							// Reads 16 bytes as two little-endian longs, so the first one read is
							// the low half. Running past the end is caught, and the offset still
							// advances.
							final ByteBuffer buffer = ByteBuffer.wrap(advertisedData, offset++, 16).order(ByteOrder.LITTLE_ENDIAN);
							final long mostSignificantBit = buffer.getLong();
							final long leastSignificantBit = buffer.getLong();
							uuids.add(new UUID(leastSignificantBit, mostSignificantBit));

						} 
						catch (IndexOutOfBoundsException e)
						{
							ILog.e(e.toString());
						}
						finally {
							// Move the offset to read the next uuid.
							offset += 15;
							len -= 16;
						}
				}
				break;
			default:
				// Skips the data of any other type, because the type byte is already consumed.
				offset += (len - 1);
				break;
			}
		}
		
		for (UUID uuid : uuids) {
			ILog.e("---spe--UUID-----:  "+uuid.toString());
		}
		
		return uuids;
	}
}
