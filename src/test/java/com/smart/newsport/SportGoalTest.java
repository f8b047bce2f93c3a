/*
 * Tests the sport goal screens against a local backend. Choosing a preset time, distance or
 * heart-rate zone sends a broadcast. A custom time is saved locally, synced to the backend, then
 * swipe-deleted from both. A custom heart-rate zone is deleted while the list is touched, and
 * invalid custom zones raise a toast. setUp empties the three custom-goal tables before each test.
 * lastBroadcast reads choices back, and waitFor covers the asynchronous backend syncs.
 */
package com.smart.newsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;
import com.smart.wheelview.custom.NumberWheelViewLayout;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.SportApi;

/** Choosing the sport type and goal, and custom goals. */
@RunWith(RobolectricTestRunner.class)
public class SportGoalTest {

	@Before
	public void setUp() {
		// The backend's port goes into backend.url and is cleared in tearDown.
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		PrefUtil.instance().setPref(Prefkey.USER_ID, "1001");
		// the app keeps one database connection for the whole process: start each test empty
		for (String table : new String[] {"customtimeinfo", "customdistanceinfo", "customhrinfo"}) {
			// Deleting with a null where clause removes every row of the table.
			ISqliteDataBase.getSqLiteDatabase().delete(table, null, null);
		}
	}

	@After
	public void tearDown() {
		Backend.stop();
		System.clearProperty("backend.url");
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each round
		// so posted callbacks run. On timeout it returns silently, and the assertion that follows
		// reports the failure.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Intent lastBroadcast(String action) {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Scans from the newest broadcast backwards, so the latest one with that action wins when
		// a screen sends it more than once.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) return sent.get(i);
		}
		// No match fails the test at once instead of returning null.
		throw new AssertionError("no broadcast " + action);
	}

	@Test
	public void timeGoalChosenAndCustomTimeAddedSyncedAndSwipeDeleted() throws Exception {
		Activity select = Robolectric.buildActivity(SportTypeSelectActivity.class).setup().get();
		// item_3 on the type screen leads to TimeActivity, whose start intent is checked next.
		select.findViewById(R.id.item_3_layout).performClick();
		Intent toTime = shadowOf(select).getNextStartedActivity();
		assertEquals(TimeActivity.class.getName(), toTime.getComponent().getClassName());

		TimeActivity time = Robolectric.buildActivity(TimeActivity.class, toTime).setup().get();
		time.findViewById(R.id.item_2_layout).performClick();
		// Preset item_2 is the 30-minute goal: training type 3 and time 30 * 60 = 1800 seconds.
		Intent chosen = lastBroadcast("LD_PBZN_timeSelected");
		assertEquals(3, chosen.getIntExtra("trainingType", 0));
		assertEquals(30 * 60, chosen.getIntExtra("time", 0));

		// 自定义: 45 minutes on the wheel, saved
		time.findViewById(R.id.common_title_right_btn).performClick();
		Intent toCustom = shadowOf(time).getNextStartedActivity();
		CustomTimeActivity custom = Robolectric.buildActivity(CustomTimeActivity.class, toCustom).setup().get();
		((NumberWheelViewLayout) custom.findViewById(R.id.number_wheelview_layout)).freshViews(45);
		custom.findViewById(R.id.common_title_right_btn).performClick();
		// Saving ends the custom screen with result code 10. That result is handed back to
		// TimeActivity as the answer to its start request.
		assertEquals(10, shadowOf(custom).getResultCode());
		shadowOf(time).receiveResult(toCustom, 10, shadowOf(custom).getResultIntent());

		// 45 minutes on the wheel are stored as 45 * 60 = 2700 seconds, and the backend gets the
		// same value as duration.
		assertEquals(2700, CustomTime.getCustomTimes().get(0).getTime());
		// The upload is asynchronous, so the test polls until the backend lists one custom for
		// user 1001.
		waitFor(() -> SportApi.customs("1001").size() == 1);
		assertEquals(2700, SportApi.customs("1001").get(0).getIntValue("duration"));

		// after a restart the custom time is still listed; swipe it open and delete it
		TimeActivity again = Robolectric.buildActivity(TimeActivity.class).setup().get();
		ListView list = (ListView) again.findViewById(R.id.listview);
		// Deleting the row clears the local table at once, but it reaches the backend only later,
		// hence the poll.
		deleteFirstRow(list);
		assertTrue(CustomTime.getCustomTimes().isEmpty());
		waitFor(() -> SportApi.customs("1001").isEmpty());
		assertTrue(SportApi.customs("1001").isEmpty());
	}

	/** Lays the list out on a phone-sized screen and taps the delete button behind its first row. */
	private static void deleteFirstRow(ListView list) {
		// Exact 720 by 1280 specs make the list build its rows. The delete button is the first
		// child of the row's first child.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
	}

	@Test
	public void distanceAndHeartRateGoalsChosen() {
		DistanceActivity distance = Robolectric.buildActivity(DistanceActivity.class).setup().get();
		distance.findViewById(R.id.item_3_layout).performClick();
		Intent chosen = lastBroadcast("LD_PBZN_distanceSelected");
		assertEquals(2, chosen.getIntExtra("trainingType", 0));
		// Distance item_3 sends training type 2 and 5000 metres as a double. The delta of 0
		// requires an exact match.
		assertEquals(5000d, chosen.getDoubleExtra("distance", 0), 0);

		HrZoneActivity hr = Robolectric.buildActivity(HrZoneActivity.class).setup().get();
		hr.findViewById(R.id.item_2_layout).performClick();
		// Heart-rate item_2 broadcasts hr_mode 2.
		assertEquals(2, lastBroadcast("LD_PBZN_hrModeSelected").getIntExtra("hr_mode", 0));
	}

	@Test
	public void customHrZoneSwipeDeletedThenTheZonesBelowTouched() {
		// The custom zone is saved before the screen opens, so it is the list's first row.
		CustomHr.save(11, 150, 180);
		HrZoneActivity hr = Robolectric.buildActivity(HrZoneActivity.class).setup().get();
		ListView list = (ListView) hr.findViewById(R.id.listview);
		deleteFirstRow(list);
		// the default zones below are touched before the delayed refresh
		float y = list.getChildAt(1).getTop() + 10;
		// The tap at x 100, 10 pixels below row 1's top, is sent without idling the looper. It
		// lands while the refresh after the delete is still pending, and the custom zone must stay
		// deleted.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, y, 0));
		assertTrue(CustomHr.getCustomHrs().isEmpty());
	}

	@Test
	public void customValuesOutOfRangeOrTakenShowTheirMessage() {
		CustomHrActivity hr = Robolectric.buildActivity(CustomHrActivity.class).setup().get();
		((NumberWheelViewLayout) hr.findViewById(R.id.min_hr_wheelview_layout)).freshViews(170);
		((NumberWheelViewLayout) hr.findViewById(R.id.max_hr_wheelview_layout)).freshViews(160);
		// A minimum of 170 above a maximum of 160 is rejected with the string_1073 toast.
		hr.findViewById(R.id.common_title_right_btn).performClick();
		assertEquals(hr.getString(R.string.string_1073), ShadowToast.getTextOfLatestToast());

		CustomHr.save(7, 150, 180);
		CustomHrActivity taken = Robolectric.buildActivity(CustomHrActivity.class).setup().get();
		// After a zone of 150 to 180 is saved under 7, saving a fresh screen's initial values is
		// refused with the string_1074 toast. No result is set, so the code stays 0.
		taken.findViewById(R.id.common_title_right_btn).performClick();
		assertEquals(taken.getString(R.string.string_1074), ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(taken).getResultCode());
	}
}
