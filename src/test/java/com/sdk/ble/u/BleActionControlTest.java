/*
 * Drives BleActionControl against Band objects that fake a heart-rate band over Robolectric's
 * Bluetooth shadows, and checks what reaches the listeners of BleCallBackContrl. Every callback is
 * written into events as a short string in arrival order, so tests compare text such as a state
 * name plus an address, or "data" with a data type and a value. setUp resets the phone and the SDK
 * singletons before it registers listeners, which keeps one test's events apart from the last
 * one's.
 */
package com.sdk.ble.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Looper;

import com.ld.sdk.auth.listener.AuthCode;
import com.sdk.ble.BleDataReceiveListener;
import com.sdk.ble.BleSearchListener;
import com.sdk.ble.BleState;
import com.sdk.ble.BleStateListener;
import com.sdk.ble.BleTypeControl;
import com.sdk.ble.UUIDs;
import com.smart.dev.Band;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The library's calls (search, connect, disconnect, activate) against a band made for the run,
 * and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BleActionControlTest {
	/**
	 * Filled by the three listeners below and only ever appended to, so the last element is the
	 * newest callback.
	 */
	private final List<String> events = new ArrayList<String>();
	private Context context;

	@Before
	public void setUp() {
		// Must come before the listeners: setUpPhone clears the SDK singletons, and listeners
		// added earlier would belong to the discarded instance.
		Band.setUpPhone("1001");
		context = RuntimeEnvironment.getApplication();
		BleCallBackContrl.getInstance().addSearchListener(new BleSearchListener() {
			@Override
			public void onSearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
				events.add("found " + device.getName());
			}
		});
		BleCallBackContrl.getInstance().addStateListener(new BleStateListener() {
			@Override
			public void onStateChange(BleState state, String address) {
				events.add(state + " " + address);
			}
		});
		BleCallBackContrl.getInstance().addDataReceiveListener(new BleDataReceiveListener() {
			@Override
			public void onDataReceived(int dev_type, int data_type, String address, String data) {
				events.add("data " + data_type + " " + data);
			}
		});
	}

	@Test
	public void searchConnectReceiveAndDisconnect() {
		Band band = new Band("C0:11:22:33:44:88", "LD Smart 04", "01S000QS0019");
		BleActionControl.getInstance().startSearch(context);
		band.advertise();
		band.advertise();
		// The band advertised twice but only one event exists, so a search reports a device once.
		assertEquals(1, events.size());
		assertEquals("found LD Smart 04", events.get(0));
		BleActionControl.getInstance().stopSearch();

		// Type 0 is the slot this band connects under; disconnect later empties it.
		BleActionControl.getInstance().startConnect(context, 0, band.mac);
		band.accept();
		band.sendHr(72);
		assertTrue(events.toString(), events.contains("STATE_CONNECTED " + band.mac));
		// The band's defaults come through as data: battery 80 with type 7 and firmware 010200
		// with type 6, while the 72 from sendHr arrives as type 1.
		assertTrue(events.toString(), events.contains("data 7 80"));
		assertTrue(events.toString(), events.contains("data 6 010200"));
		assertTrue(events.toString(), events.contains("data 1 72"));
		// The firmware version is also stored in DevInfo under the band's address.
		assertEquals("010200", com.sdk.dev.DevInfo.getDevInfo(band.mac).getVersion());

		BleActionControl.getInstance().disconnect(band.mac);
		// Disconnect must end with this state, close the GATT client and free slot 0.
		assertEquals("STATE_DISCONNECTED " + band.mac, events.get(events.size() - 1));
		assertTrue(shadowOf(band.gatt()).isClosed());
		assertTrue(!BleTypeControl.getInstance().isDevTypeExist(0));
	}

	@Test
	public void secondBandReplacesTheFirstOfTheSameType() {
		Band first = new Band("C0:11:22:33:44:01", "LD Smart A", "SN-A");
		Band second = new Band("C0:11:22:33:44:02", "LD Smart B", "SN-B");
		BleActionControl.getInstance().startConnect(context, 0, first.mac);
		first.accept();
		BleActionControl.getInstance().startConnect(context, 0, second.mac);
		second.accept();
		// Advances the main looper 700 ms so tasks posted with a delay during the switch run
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		// One band per type: the first client is closed, its disconnect is reported, and slot 0
		// now holds the second address.
		assertTrue(shadowOf(first.gatt()).isClosed());
		assertTrue(!shadowOf(second.gatt()).isClosed());
		assertEquals(second.mac, BleTypeControl.getInstance().getPreAddressByDevType(0));
		assertTrue(events.contains("STATE_DISCONNECTED " + first.mac));
	}

	@Test
	public void heartRateIsReadAsOneOrTwoBytes() {
		Band band = new Band("C0:11:22:33:44:99", "HR Band", null);
		BleActionControl.getInstance().startConnect(context, 2, band.mac);
		BluetoothGatt gatt = band.accept();
		// Flags 0 means an 8-bit value; 0xB4 is -76 as a Java byte, so reading 180 shows the value
		// is taken unsigned.
		band.notify(UUIDs.HEART_RATE_SERVICE_UUID, UUIDs.HEART_RATE_CHARACT_UUID, new byte[]{0, (byte) 0xB4});
		assertEquals("data 1 180", events.get(events.size() - 1));
		// Bit 0 of the flags byte selects the 16-bit value, little-endian.
		BluetoothGattCharacteristic wide = new BluetoothGattCharacteristic(UUIDs.HEART_RATE_CHARACT_UUID,
				BluetoothGattCharacteristic.PROPERTY_BROADCAST | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		// Flags 1, then 0x2C and 0x01: low byte first gives 0x012C, which is 300.
		wide.setValue(new byte[]{1, 0x2C, 0x01});
		// The callback is called directly rather than through Band.notify, and nothing idles the
		// main looper, yet the event must already be there.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, wide);
		assertEquals("data 1 300", events.get(events.size() - 1));
	}

	@Test
	public void heartRateWidthFollowsTheFlagsByte() {
		Band band = new Band("C0:11:22:33:44:9A", "HR Band", null);
		BleActionControl.getInstance().startConnect(context, 2, band.mac);
		BluetoothGatt gatt = band.accept();
		// A sensor with the broadcast property: flags 0x10 (8-bit value, RR intervals follow), 72 bpm, RR 0x0352.
		BluetoothGattCharacteristic hr = new BluetoothGattCharacteristic(UUIDs.HEART_RATE_CHARACT_UUID,
				BluetoothGattCharacteristic.PROPERTY_BROADCAST | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		// 0x10 leaves bit 0 clear, so the value is the single byte 72; the trailing 0x52, 0x03
		// must not change it.
		hr.setValue(new byte[]{0x10, 72, 0x52, 0x03});
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, hr);
		assertEquals("data 1 72", events.get(events.size() - 1));
	}

	@Test
	public void activationIsRefusedAndNothingConnects() {
		Band band = new Band("C0:11:22:33:44:AA", "LD Smart 05", "SN-5");
		// The band is scanned and advertised first, so its advert has reached the search before
		// the connect is asked for.
		BleActionControl.getInstance().startSearch(context);
		band.advertise();
		final List<AuthCode> answers = new ArrayList<AuthCode>();
		// The lambda records each auth answer; exactly one must come back.
		BleActionControl.getInstance().startConnect(context, 2, band.mac,
				(address, resultCode, authCode) -> answers.add(authCode));
		assertEquals(1, answers.size());
		assertEquals(AuthCode.REFUSED, answers.get(0));
		// Refused before connecting: no GATT client was opened and slot 2 stays empty.
		assertNull(band.gatt());
		assertTrue(!BleTypeControl.getInstance().isDevTypeExist(2));
	}
}
