/*
 * Saves runs on the phone through SavedRuns, uploads them with SportDataNetHelper and waits until
 * SportDataApi lists them under the uid in PrefUtil, so the uid must be set before each upload.
 * The two record tests put a TopScoreLayoutView into a plain activity and check its distance and 5
 * km labels. They also check the TopRecord table, the record tab click, and that records are kept
 * per uid. The stride tests send SportsStride values to the server, fetch them back and check them
 * per uid.
 */
package com.smart.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.TextView;

import com.smart.newsportdata_server.SavedRuns;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.newsportresult.SportResultActivity;
import com.smart.util.BroadcastUtil;
import com.smart.util.DateUtil;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.SportDataApi;

/** The best records follow the runs on the backend; strides go up and come back. */
@RunWith(RobolectricTestRunner.class)
public class BestRecordsTest {

	@After
	public void tearDown() {
		// Stops the backend even when an assertion failed.
		SavedRuns.stopBackend();
	}

	@Test
	public void aBetterRunBecomesTheNewBest() throws Exception {
		SavedRuns.startBackend();
		PrefUtil.instance().setPref(Prefkey.USER_ID, "10005");
		// 5200 m at a pace of 330 s per km, with the default cadence 170.
		final long first = upload(1760000000000L, 5200, 330);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TopScoreLayoutView view = new TopScoreLayoutView(activity);
		activity.setContentView(view);
		final TextView distance = (TextView) view.findViewById(R.id.distance_textview);
		final TextView fiveKm = (TextView) view.findViewById(R.id.malasong_5_textview);
		// The label shows kilometres with one decimal: 5200 m is 5.2.
		assertTrue(SavedRuns.waitFor(() -> "5.2".equals(distance.getText().toString())));
		// The 5 km best is five times the per-km pace: 5 × 330 = 1650 s, formatted by
		// secondConvert2Hour.
		assertEquals(DateUtil.secondConvert2Hour(5 * 330), fiveKm.getText().toString());

		final long second = upload(1761000000000L, 6100, 300);
		// a sport deleted or the user refreshed: the view asks again
		BroadcastUtil.sendBroadcast("LD_PBZN_refreshUserInfo");
		assertTrue(SavedRuns.waitFor(() -> "6.1".equals(distance.getText().toString())));
		// Now 5 × 300 = 1500 s.
		assertEquals(DateUtil.secondConvert2Hour(5 * 300), fiveKm.getText().toString());
		List<TopRecord> saved = TopRecord.getTopRecords();
		assertEquals(4, saved.size()); // longest distance, longest time, best pace, 5 km
		// Type 4 holds the 5 km duration, 1500 s here.
		assertEquals(5 * 300, TopRecord.getTopRecordDurationByType(4));

		// The tab opens the result of the run that holds the record, the second upload.
		view.findViewById(R.id.tab_1_layout).performClick();
		Intent toResult = shadowOf(activity).getNextStartedActivity();
		assertEquals(SportResultActivity.class.getName(), toResult.getComponent().getClassName());
		assertEquals(second, toResult.getLongExtra("sport_id", 0));
		// The two ids differ, so the sport_id check above really tells the runs apart.
		assertTrue(first != second);
	}

	@Test
	public void theBestRecordsOfAnotherUserAreNotListed() throws Exception {
		SavedRuns.startBackend();
		PrefUtil.instance().setPref(Prefkey.USER_ID, "10009");
		upload(1764000000000L, 5200, 330);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(new TopScoreLayoutView(activity));
		assertTrue(SavedRuns.waitFor(() -> TopRecord.getTopRecords().size() == 4));

		// Only the uid in prefs changes, with no reload, yet the list comes back empty for the
		// other user.
		PrefUtil.instance().setPref(Prefkey.USER_ID, "10010");
		assertTrue(TopRecord.getTopRecords().isEmpty());
	}

	@Test
	public void stridesGoUpAndComeBackWithTheStandard() throws Exception {
		SavedRuns.startBackend();
		PrefUtil.instance().setPref(Prefkey.USER_ID, "10006");
		// Cadence 176 here, so the server has a second stride besides the 170 set by hand.
		upload(1762000000000L, 6000, 300, 176);
		SportsStride.upate(170, 1.05);

		StrideHelper.sendStrideToServer();
		assertTrue(SavedRuns.waitFor(() -> SportDataApi.strides("10006").containsKey(170)));

		// Local strides are deleted, so the two strides counted below can only have come from the
		// server.
		StrideDbHelper.delete();
		StrideHelper.getStrideFromServer();
		assertTrue(SavedRuns.waitFor(() -> SportsStride.getStrides().size() == 2));
		SparseArray<Double> strides = SportsStride.getStrides();
		assertEquals(1.05, strides.get(170), 0.001);
		// the standard for the run's cadence 176: 6000 m over its 5280 steps
		assertEquals(1.14, strides.get(176), 0.001);
	}

	@Test
	public void anotherUsersStridesStayWhenTheServerStridesAreSaved() throws Exception {
		SavedRuns.startBackend();
		PrefUtil.instance().setPref(Prefkey.USER_ID, "10008");
		// User 10008 gets a stride of its own first, so the test can see it survive when user
		// 10007's server strides are saved.
		SportsStride.upate(165, 1.02);
		PrefUtil.instance().setPref(Prefkey.USER_ID, "10007");
		upload(1763000000000L, 6000, 300, 176);
		SportsStride.upate(170, 1.05);
		StrideHelper.sendStrideToServer();
		assertTrue(SavedRuns.waitFor(() -> SportDataApi.strides("10007").containsKey(170)));

		StrideHelper.getStrideFromServer();
		assertTrue(SavedRuns.waitFor(() -> SportsStride.getStrides().size() == 2));
		PrefUtil.instance().setPref(Prefkey.USER_ID, "10008");
		// get(165, 0D) yields 0 when the stride is gone, so the failure shows a number rather than
		// a null.
		assertEquals(1.02, SportsStride.getStrides().get(165, 0D), 0.001);
	}

	private static long upload(long id, double meters, int pace) throws Exception {
		return upload(id, meters, pace, 170);
	}

	private static long upload(final long id, double meters, int pace, int pitch) throws Exception {
		// Saved locally first, because sendSportData2Server is given only the id.
		SavedRuns.saveRun(id, meters, pace, 150, pitch);
		SportDataNetHelper.getInstance().sendSportData2Server(id);
		// Waits until the backend holds this id under the current uid, so later steps don't race
		// the upload.
		assertTrue(SavedRuns.waitFor(() -> SportDataApi.runs(PrefUtil.getUid()).containsKey(id)));
		return id;
	}
}
