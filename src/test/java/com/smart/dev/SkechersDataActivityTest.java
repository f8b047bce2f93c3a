/*
 * Checks the live data screen for a shoe that sends step counts as notifications. A fake band is
 * given an extra primary service carrying a notifying characteristic and is connected directly
 * through the BLE library before the screen opens. The screen is returned once its duration label
 * shows a value. Notifications are then pushed to it and the step and cadence labels are read
 * back. No backend is involved.
 */
package com.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattService;
import android.os.Looper;
import android.widget.TextView;

import com.sdk.ble.UUIDs;
import com.sdk.ble.u.BleActionControl;
import com.valnoria.paobuzhinan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

/**
 * Live data from a connected device. The shoe's step notifications, decoded by the library,
 * add up on the live data screen while its clock runs.
 */
@RunWith(RobolectricTestRunner.class)
public class SkechersDataActivityTest {

	@Before
	public void setUp() {
		Band.setUpPhone("1001");
	}

	/**
	 * Kept in a field so each test can notify on this service's UUID after setup.
	 */
	private BluetoothGattService service;
	private ActivityController<SkechersDataActivity> controller;

	/** Connects the shoe and opens the live data screen once its clock runs. */
	private SkechersDataActivity liveScreenOf(Band shoe) throws Exception {
		// The shoe characteristic is added under this service to the band's extra services, so
		// GATT discovery on connect finds it.
		service = new BluetoothGattService(UUID.fromString("0000ffd0-0000-1000-8000-00805f9b34fb"),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(Band.notified(UUIDs.LD_SHOES_CHARACTER_1_UUID));
		shoe.extra.add(service);
		// Connecting by MAC through the library's singleton, then accepting on the band, completes
		// the connection before the screen is built.
		BleActionControl.getInstance().startConnect(RuntimeEnvironment.getApplication(), 0, shoe.mac);
		shoe.accept();

		controller = Robolectric.buildActivity(SkechersDataActivity.class).setup();
		SkechersDataActivity activity = controller.get();
		TextView duration = (TextView) activity.findViewById(R.id.duration_textView);
		// Waits up to about 3 s for the duration label to be non-empty, idling the looper each
		// round; there is no assert, so a clock that never starts shows up only in the later
		// checks.
		for (int i = 0; i < 100 && duration.getText().length() == 0; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void shoeStepsShowLive() throws Exception {
		Band shoe = new Band("C0:11:22:33:44:F1", "LD SHOES 01", "SN-SHOE");
		SkechersDataActivity activity = liveScreenOf(shoe);
		shoe.notify(service.getUuid(), UUIDs.LD_SHOES_CHARACTER_1_UUID, new byte[]{0x05});
		shoe.notify(service.getUuid(), UUIDs.LD_SHOES_CHARACTER_1_UUID, new byte[]{0x03});
		// Notifications of 5 and then 3 steps add up to 8 on the steps label.
		assertEquals("8", ((TextView) activity.findViewById(R.id.steps_count_textView)).getText().toString());
		controller.destroy();
	}

	@Test
	public void cadenceCountsTheLastMinutesSteps() throws Exception {
		Band shoe = new Band("C0:11:22:33:44:F2", "LD SHOES 02", "SN-SHOE2");
		SkechersDataActivity activity = liveScreenOf(shoe);
		shoe.notify(service.getUuid(), UUIDs.LD_SHOES_CHARACTER_1_UUID, new byte[]{0x05});
		// seventy seconds pass with no steps
		for (int i = 0; i < 70; i++) {
			// Each message 1 stands for one second on the screen's handler; 70 of them push the
			// first 5 steps more than a minute back.
			activity.handler.sendEmptyMessage(1);
		}
		shadowOf(Looper.getMainLooper()).idle();
		shoe.notify(service.getUuid(), UUIDs.LD_SHOES_CHARACTER_1_UUID, new byte[]{0x03});
		// Only the 3 steps from the last minute count, so the cadence label reads 3, not 8.
		assertEquals("3", ((TextView) activity.findViewById(R.id.pitch_textView)).getText().toString());
		controller.destroy();
	}
}
