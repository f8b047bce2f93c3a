/*
 * Drives the device list screen against a local backend started for each test. Devices are bound
 * on the backend through the app's own network helper, and the list is polled until its adapter
 * holds the expected rows. The first test taps a row to connect the fake band, completes the
 * connection, then taps again and checks that the row's connected label hides and the band's GATT
 * is closed. The second test binds nothing and expects an empty adapter with the Pattern1EmptyView
 * showing. The helpers bind and waitForRows are package-visible and are shared with the other
 * device tests.
 */
package com.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.emptyview.Pattern1EmptyView;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import backend.Backend;

/**
 * The device list shows the devices bound on the backend; a tap connects, a second tap
 * disconnects; with none bound the empty view shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DevListActivityTest {

	@Before
	public void setUp() {
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		Band.setUpPhone("1001");
	}

	@After
	public void tearDown() {
		Backend.stop();
		System.clearProperty("backend.url");
	}

	/**
	 * Registers a device for uid on the backend by sending the same binding request the app sends,
	 * so test data takes the app's own path; type is always "1".
	 */
	static void bind(String uid, String mac, String sn, String alias) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("device_mac", mac);
		params.put("device_sn", sn);
		params.put("alias", alias);
		params.put("type", "1");
		com.smart.util.NetHelper2.getInstance().sendRequest(params, "http://api.example/index.php/device/devices/binding");
	}

	/**
	 * Polls the adapter count up to 100 times, 30 ms apart, idling the main looper each round. The
	 * count must then equal rows exactly, so extra rows fail as well. The list is returned for
	 * chaining.
	 */
	static ListView waitForRows(ListView listView, int rows) throws Exception {
		for (int i = 0; i < 100 && listView.getAdapter().getCount() != rows; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(rows, listView.getAdapter().getCount());
		return listView;
	}

	@Test
	public void boundBandIsListedConnectedAndDisconnected() throws Exception {
		Band band = new Band("C0:11:22:33:44:55", "LD Smart 01", "01S000QS0016");
		bind("1001", band.mac, band.sn, "LD Smart 01");

		ActivityController<DevListActivity> controller = Robolectric.buildActivity(DevListActivity.class).setup();
		DevListActivity activity = controller.get();
		ListView listView = waitForRows((ListView) activity.findViewById(R.id.listview), 1);
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("LD Smart 01", ((TextView) row.findViewById(R.id.name_textview)).getText().toString());

		// The first tap starts a connection, so the fake band's GATT exists at once; accept
		// completes it.
		listView.performItemClick(row, 0, 0);
		assertNotNull(band.gatt());
		band.accept();
		// A fresh row view is built from the adapter to read the current state, because the
		// earlier view is not updated.
		row = listView.getAdapter().getView(0, null, listView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.connected_textview).getVisibility());

		listView.performItemClick(row, 0, 0);
		// The disconnect's UI update is posted, so the looper is idled before the row is rebuilt.
		shadowOf(Looper.getMainLooper()).idle();
		row = listView.getAdapter().getView(0, null, listView);
		assertEquals(View.GONE, row.findViewById(R.id.connected_textview).getVisibility());
		assertTrue(shadowOf(band.gatt()).isClosed());
		controller.destroy();
	}

	@Test
	public void noBoundDeviceShowsTheEmptyView() throws Exception {
		ActivityController<DevListActivity> controller = Robolectric.buildActivity(DevListActivity.class).setup();
		ListView listView = (ListView) controller.get().findViewById(R.id.listview);
		// The empty reply is given 200 ms and then run on the looper; the count is 0 either way,
		// but the empty-view checks rely on the reply having been handled.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, listView.getAdapter().getCount());
		assertTrue(listView.getEmptyView() instanceof Pattern1EmptyView);
		assertEquals(View.VISIBLE, listView.getEmptyView().getVisibility());
		controller.destroy();
	}
}
