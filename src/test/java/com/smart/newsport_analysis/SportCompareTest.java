/*
 * Checks the run-comparison screens against runs uploaded to a local backend. Two runs are
 * compared through the 5 km distance band, and a single run is compared week against week from the
 * records screen. Each test saves runs locally, uploads them with SportDataNetHelper and waits
 * until the backend holds them before opening a screen. SavedRuns.waitFor returns whether its
 * condition came true, so every wait is wrapped in assertTrue.
 */
package com.smart.newsport_analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.newsportdata_server.SavedRuns;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.SportDataApi;

/** Two uploaded runs compared through the condition, distance and list screens. */
@RunWith(RobolectricTestRunner.class)
public class SportCompareTest {

	@After
	public void tearDown() {
		// Stops the backend after each test, including a failed one.
		SavedRuns.stopBackend();
	}

	@Test
	public void twoRunsOfFiveKmShowTheirDifference() throws Exception {
		SavedRuns.startBackend();
		// The second argument is the distance in metres: 5200 here and 6100 below, shown later as
		// 5.2 and 6.1 km. The second run has the larger first argument.
		final long first = SavedRuns.saveRun(1720000000000L, 5200, 330, 150, 170);
		final long second = SavedRuns.saveRun(1721000000000L, 6100, 300, 160, 176);
		SportDataNetHelper.getInstance().sendSportData2Server(first);
		SportDataNetHelper.getInstance().sendSportData2Server(second);
		// Uploads are asynchronous, so the test waits until the backend lists both runs for the
		// user.
		assertTrue(SavedRuns.waitFor(() -> SportDataApi.runs(SavedRuns.UID).size() == 2));

		Activity condition = Robolectric.buildActivity(SportAnalysisConditionSelectActivity.class).setup().get();
		condition.findViewById(R.id.dis_layout).performClick();
		Intent toDistance = shadowOf(condition).getNextStartedActivity();
		Activity distance = Robolectric.buildActivity(AnalysisDistanceSelectActivity.class, toDistance).setup().get();
		// The 5 km band opens the list with select_type 1, and both runs fall in it.
		distance.findViewById(R.id.dis_5_layout).performClick();
		Intent toList = shadowOf(distance).getNextStartedActivity();
		assertEquals(1, toList.getIntExtra("select_type", 0));

		final DistanceListActivity list = Robolectric.buildActivity(DistanceListActivity.class, toList).setup().get();
		final ListView listView = (ListView) list.findViewById(R.id.listview);
		// The list fills from the backend later, so its adapter count is polled.
		assertTrue(SavedRuns.waitFor(() -> listView.getAdapter().getCount() == 2));
		list.findViewById(R.id.common_title_right_btn).performClick();
		Intent toCompare = shadowOf(list).getNextStartedActivity();
		// Comparing from the distance list uses compare_type 4. The newer run goes in
		// compareSport1 and the older in compareSport2.
		assertEquals(4, toCompare.getIntExtra("compare_type", 0));
		assertEquals(second, toCompare.getLongExtra("compareSport1", 0));
		assertEquals(first, toCompare.getLongExtra("compareSport2", 0));

		final Activity compare = Robolectric.buildActivity(SportCompareAnalysisActivity.class, toCompare).setup().get();
		final TextView differ = (TextView) compare.findViewById(R.id.distance_compare_textView);
		assertTrue(SavedRuns.waitFor(() -> differ.getText().length() > 0));
		// The newer run (6.1 km) is the first one, the older (5.2 km) the second: 0.9 km less.
		assertEquals("-0.9", differ.getText().toString());
		// The first run's distance is shown with one decimal.
		assertEquals("6.1", ((TextView) compare.findViewById(R.id.distance_1_textView)).getText().toString());
	}

	@Test
	public void recordsAnalysisComparesThisWeekWithTheLastOne() throws Exception {
		SavedRuns.startBackend();
		// A single 4000 m run, with a first argument later than both runs in the test above.
		final long run = SavedRuns.saveRun(1722000000000L, 4000, 330, 150, 170);
		SportDataNetHelper.getInstance().sendSportData2Server(run);
		assertTrue(SavedRuns.waitFor(() -> SportDataApi.runs(SavedRuns.UID).containsKey(run)));

		Activity records = Robolectric.buildActivity(com.smart.sportdata.SportRecordActivity.class).setup().get();
		// The test waits for the compare button to become enabled before clicking it.
		assertTrue(SavedRuns.waitFor(() -> records.findViewById(R.id.common_title_right_btn).isEnabled()));
		records.findViewById(R.id.common_title_right_btn).performClick();
		Intent toCompare = shadowOf(records).getNextStartedActivity();
		// The records screen opens the comparison with compare_type 1, the week-against-week view.
		assertEquals(1, toCompare.getIntExtra("compare_type", 0));

		Activity compare = Robolectric.buildActivity(SportCompareAnalysisActivity.class, toCompare).setup().get();
		final TextView count = (TextView) compare.findViewById(R.id.count_compare_textView);
		assertTrue(SavedRuns.waitFor(() -> count.getText().length() > 0));
		// last week had no run, this week one
		assertEquals("+1", count.getText().toString());
	}
}
