/*
 * Walks the binding flow from the device select screen through the start-binding screen to the
 * search screen, replaying each recorded intent into a new activity. A fake band advertises, the
 * search list shows it, and a tap binds it on the backend for user 1001. The test then checks the
 * saved local record and the started connection, with the serial taken from the advertisement. A
 * band already bound to another uid gets a dialog instead, and nothing is saved or connected. A
 * search with no advertisement is run past its timeout on the main looper and must end in the
 * not-found view with the retry option.
 */
package com.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.DevApi;

/**
 * Select a band, start the search, the band is found, tapped, bound on the backend with the
 * serial number from its advertisement, saved and connected. A search that finds nothing shows the
 * not-found view; a band bound by another user is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DevSearchActivityTest {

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
	 * Asserts each hop, so a wrong screen fails here: the ld layout leads to StartBindingActivity,
	 * and its button passes devType 1 on to the search.
	 */
	private static DevSearchActivity openSearch() {
		SelectDevActivity select = Robolectric.buildActivity(SelectDevActivity.class).setup().get();
		select.findViewById(R.id.ld_layout).performClick();
		Intent bindIntent = shadowOf(select).getNextStartedActivity();
		assertEquals(StartBindingActivity.class.getName(), bindIntent.getComponent().getClassName());
		StartBindingActivity binding = Robolectric.buildActivity(StartBindingActivity.class, bindIntent).setup().get();
		binding.findViewById(R.id.start_binding_textview).performClick();
		Intent searchIntent = shadowOf(binding).getNextStartedActivity();
		assertEquals(1, searchIntent.getIntExtra("devType", 0));
		return Robolectric.buildActivity(DevSearchActivity.class, searchIntent).setup().get();
	}

	/**
	 * Same polling as in the other tests: up to 100 rounds of 30 ms, idling the main looper, then
	 * a final assert.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void foundBandIsBoundAndConnected() throws Exception {
		final Band band = new Band("C0:11:22:33:44:66", "LD Smart 02", "01S000QS0017");
		final DevSearchActivity search = openSearch();
		band.advertise();
		// Idling delivers the scan result to the list before its count is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = (ListView) search.findViewById(R.id.lsitview);
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_layout).getVisibility());

		listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
		// The search screen finishing is the only sign the test waits on that binding and saving
		// have completed.
		waitFor(() -> search.isFinishing());
		List<JSONObject> bound = DevApi.devices("1001");
		assertEquals(1, bound.size());
		assertEquals(band.mac, bound.get(0).getString("device_mac"));
		// The serial on the backend must match the band's advertised one, 01S000QS0017.
		assertEquals("01S000QS0017", bound.get(0).getString("device_sn"));
		DevInfo saved = DevInfo.getDevInfo(band.mac);
		assertNotNull(saved);
		assertEquals("01S000QS0017", saved.getDevice_sn());
		assertNotNull(band.gatt());
	}

	@Test
	public void bandBoundByAnotherUserIsRefused() throws Exception {
		Band band = new Band("C0:11:22:33:44:77", "LD Smart 03", "01S000QS0018");
		// Binding the band to uid 2002 first makes the later bind for 1001 the refused case.
		DevListActivityTest.bind("2002", band.mac, band.sn, "LD Smart 03");
		final DevSearchActivity search = openSearch();
		band.advertise();
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = (ListView) search.findViewById(R.id.lsitview);
		listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
		// The refusal is a dialog; the screen stays open, no record is saved and no GATT is
		// opened.
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
		assertTrue(!search.isFinishing());
		assertEquals(null, DevInfo.getDevInfo(band.mac));
		assertEquals(null, band.gatt());
	}

	@Test
	public void searchFindingNothingShowsNotFound() {
		DevSearchActivity search = openSearch();
		assertEquals(View.VISIBLE, search.findViewById(R.id.seach_ing_textview).getVisibility());
		// Advancing 11 s of looper time runs the search timeout without any advertisement, so the
		// searching label gives way to the not-found tip and retry button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(View.GONE, search.findViewById(R.id.seach_ing_textview).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.search_result_layout).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.dev_notfound_tip_textview).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.re_search_textview).getVisibility());
	}
}
