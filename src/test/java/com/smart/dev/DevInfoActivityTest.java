/*
 * Drives the device info screen under Robolectric against a local backend started fresh for each
 * test. The first test registers a band and its version through the app's own network helper and
 * sets a newer firmware on the backend. It then opens the info screen from the list row's info
 * icon, confirms the unbind dialog, and checks that both the local record and the backend's device
 * list are empty. The second test saves a record only locally and expects a firmware equal to the
 * band's version to leave the new flag hidden. Background replies land on the main looper, so
 * assertions poll and idle it.
 */
package com.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import backend.Backend;
import backend.DevApi;

/**
 * From the device list, the info screen shows the band's version and serial number, flags a
 * newer firmware on the backend, and unbinds the band on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class DevInfoActivityTest {

	@Before
	public void setUp() {
		// The app reads the backend address from this property, so it is set before any activity
		// is built; the port is the one start returns.
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		Band.setUpPhone("1001");
	}

	@After
	public void tearDown() {
		// Stopping the server and clearing the property leaves the next test's setUp to start from
		// a fresh backend.
		Backend.stop();
		System.clearProperty("backend.url");
	}

	/**
	 * Polls up to 100 times, 30 ms apart (about 3 s), idling the main looper each round so
	 * callbacks posted by background requests run; the closing assert fails the test if the
	 * condition never held.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void infoShowsVersionFlagsNewFirmwareAndUnbinds() throws Exception {
		DevListActivityTest.bind("1001", "C0:11:22:33:44:BB", "01S000QS0020", "LD Smart 06");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "1001");
		params.put("device_sn", "01S000QS0020");
		// The backend records version 010200 for this serial before the list loads, so the info
		// screen shows it.
		params.put("device_version", "010200");
		com.smart.util.NetHelper2.getInstance().sendRequest(params, "http://api.example/index.php/device/devices/setUserDevice");
		// The test expects 1.2.1 to count as newer than the band's 010200, which is what makes the
		// new flag appear.
		DevApi.setFirmware("1.2.1", "更稳定的心率", "FIRMWARE-1.2.1");

		DevListActivity list = Robolectric.buildActivity(DevListActivity.class).setup().get();
		ListView listView = DevListActivityTest.waitForRows((ListView) list.findViewById(R.id.listview), 1);
		// The click goes to the row's info icon, not to the row; Robolectric only records the
		// started intent, so it is replayed into a new activity.
		listView.getAdapter().getView(0, null, listView).findViewById(R.id.info_imageview).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		final DevInfoActivity info = Robolectric.buildActivity(DevInfoActivity.class, intent).setup().get();

		assertEquals("010200", ((TextView) info.findViewById(R.id.firwall_version_textview)).getText().toString());
		assertEquals("01S000QS0020", ((TextView) info.findViewById(R.id.sn_textview)).getText().toString());
		// The flag shows only once the firmware check answers, hence the polling.
		waitFor(() -> info.findViewById(R.id.new_flag_imageview).getVisibility() == View.VISIBLE);

		info.findViewById(R.id.unbind_textview).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.left_textview).performClick();
		waitFor(() -> DevInfo.getDevInfo("C0:11:22:33:44:BB") == null);
		// Runs main-looper work posted up to 600 ms ahead, so the screen has finished by the next
		// assert.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertTrue(info.isFinishing());
		assertTrue(DevApi.devices("1001").isEmpty());
	}

	@Test
	public void latestFirmwareIsNotFlagged() throws Exception {
		DevApi.setFirmware("1.2.0", "", "FIRMWARE-1.2.0");
		DevInfo.update("C0:11:22:33:44:CC", new String[]{"device_sn", "device_version", "alias", "type"},
				new Object[]{"SN-CC", "010200", "LD Smart 07", 1});
		Intent intent = new Intent().putExtra("mac", "C0:11:22:33:44:CC");
		DevInfoActivity info = Robolectric.buildActivity(DevInfoActivity.class, intent).setup().get();
		// A fixed wait rather than polling, since the expected state, invisible, is also the
		// starting one.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, info.findViewById(R.id.new_flag_imageview).getVisibility());
	}
}
