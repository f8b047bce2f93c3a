/*
 * Each test saves runs, uploads them with SportDataNetHelper and waits until SportDataApi holds
 * them. It then deletes every local table for each run, so SportRecordActivity can only show them
 * by fetching them from the backend. The first test checks the row order, the date label and the
 * click into SportResultActivity, whose details are fetched again. The second test pulls the list
 * down to reload it and long-presses a row to delete a run on the server and in the list.
 * uploadAndClear starts the backend and sets the uid only on its first call in a test.
 */
package com.smart.sportdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.smart.newsportdata.GpsInfo;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.MinPace;
import com.smart.newsportdata.PitchInfo;
import com.smart.newsportdata.ResultHr;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata_server.SavedRuns;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.newsportresult.SportResultActivity;
import com.smart.util.DateUtil;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.SportDataApi;

/** Uploaded runs come back in the records list from the backend and open their result. */
@RunWith(RobolectricTestRunner.class)
public class SportRecordActivityTest {

	/** A user of each test's own, so runs other tests leave on the phone don't show in its list. */
	private String uid;

	@After
	public void tearDown() {
		SavedRuns.stopBackend();
	}

	@Test
	public void runsComeBackAfterTheLocalDataIsCleared() throws Exception {
		uid = "10003";
		final long first = uploadAndClear(1750000000000L, 5200, 330);
		final long second = uploadAndClear(1751000000000L, 6100, 300);

		SportRecordActivity activity = Robolectric.buildActivity(SportRecordActivity.class).setup().get();
		final ListView list = listOf(activity);
		// Three rows: the two uploaded runs plus one more at position 0.
		assertTrue(SavedRuns.waitFor(() -> list.getAdapter().getCount() == 3));
		// the first row (after the pull hint) is the newest run, with its start time whole
		View row = list.getAdapter().getView(1, null, list);
		// The date label is compared with formatUnit applied to the run's id, which is a time in
		// milliseconds.
		assertEquals(DateUtil.formatUnit(second), ((TextView) row.findViewById(R.id.date_textview)).getText().toString());
		// Position 1 with no view and id 0: the click listener only needs the position.
		list.performItemClick(null, 1, 0);
		Intent toResult = shadowOf(activity).getNextStartedActivity();
		assertEquals(SportResultActivity.class.getName(), toResult.getComponent().getClassName());
		assertEquals(second, toResult.getLongExtra("sport_id", 0));

		// the result fetches the run's details from the backend
		Activity result = Robolectric.buildActivity(SportResultActivity.class, toResult).setup().get();
		// 6100 m gives 6 whole kilometres, so the result is loaded once six km splits are stored
		// again.
		assertTrue(SavedRuns.waitFor(() -> KmInfo.getKmInfos(second).size() == 6));
		// Runs one second of main-looper time so delayed view updates of the result screen happen
		// before the label is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView distance = (TextView) result.findViewById(90001).findViewById(R.id.distance_textview);
		assertEquals("6.1", distance.getText().toString());
		// Only the second result was opened, yet the first run's summary is on the phone again.
		assertTrue(SportInfo.getSportInfo(first) != null);
	}

	@Test
	public void pullDownReloadsAndLongPressDeletes() throws Exception {
		uid = "10004";
		final long id = uploadAndClear(1752000000000L, 4200, 340);
		SportRecordActivity activity = Robolectric.buildActivity(SportRecordActivity.class).setup().get();
		final ListView list = listOf(activity);
		// The position-0 row plus the one uploaded run.
		assertTrue(SavedRuns.waitFor(() -> list.getAdapter().getCount() == 2));

		final long later = uploadAndClear(1753000000000L, 3300, 350);
		// The second run is only on the server until the pull makes the list reload.
		pullDown((PullToRefreshStickyListView) activity.findViewById(R.id.sticky_list));
		assertTrue(SavedRuns.waitFor(() -> list.getAdapter().getCount() == 3));

		// Rows are newest first, so position 2 is the older run, id.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.left_textview).performClick();
		// The run must go from the server, not only from the list.
		assertTrue(SavedRuns.waitFor(() -> !SportDataApi.runs(uid).containsKey(id)));
		assertTrue(SavedRuns.waitFor(() -> list.getAdapter().getCount() == 2));
		assertTrue(SportDataApi.runs(uid).containsKey(later));
		// Its local summary is gone as well.
		assertFalse(SportInfo.getSportInfo(id) != null);
	}

	/** A run saved, uploaded, then wiped from the phone. */
	private long uploadAndClear(final long id, double meters, int pace) throws Exception {
		// An unset property marks that this test has no backend yet; the uid is set only then, so
		// it is set once, before the first upload.
		if (System.getProperty("backend.url") == null) {
			SavedRuns.startBackend();
			PrefUtil.instance().setPref(Prefkey.USER_ID, uid);
		}
		SavedRuns.saveRun(id, meters, pace, 150, 170);
		SportDataNetHelper.getInstance().sendSportData2Server(id);
		assertTrue(SavedRuns.waitFor(() -> SportDataApi.runs(uid).containsKey(id)));
		// All seven local tables for the run are cleared, so nothing about it stays on the phone.
		SportInfo.delete(id);
		KmInfo.delete(id);
		HrInfo.delete(id);
		ResultHr.delete(id);
		MinPace.delete(id);
		PitchInfo.delete(id);
		GpsInfo.delete(id);
		return id;
	}

	private static ListView listOf(Activity activity) {
		// The list inside the pull-to-refresh wrapper, which holds the adapter and item listeners.
		return ((PullToRefreshStickyListView) activity.findViewById(R.id.sticky_list)).getRefreshableView();
	}

	/** A finger dragged down 300 px from the top of the list. */
	private static void pullDown(View view) {
		// All three events share the down time t; the finger moves from y 10 to 160 to 310, 300 px
		// in 200 ms.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 160, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 310, 0));
	}
}
