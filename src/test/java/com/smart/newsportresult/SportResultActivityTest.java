/*
 * Opens SportResultActivity on runs written by SavedRuns.saveRun and checks the figures on the
 * three pager pages. The first page shows distance, duration and pace, the second shows pace and
 * one list row per km split, and the third shows heart rate. Where a test needs a run marked as
 * sent, the run is uploaded first; an unsent run raises an upload dialog instead, and a run with
 * an implausible pace raises ProblemDataTipDialog. After each change the tests move the main
 * looper's clock on by a second or two, so posted work runs before anything is checked.
 */
package com.smart.newsportresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.newsportdata.ResultHr;
import com.smart.newsportdata_server.IDataSendRecorderDbHelper;
import com.smart.newsportdata_server.SavedRuns;
import com.smart.newsportdata_server.SportDataNetHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.DateUtil;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import backend.SportDataApi;

/** A saved run opens its result with its own figures on every page. */
@RunWith(RobolectricTestRunner.class)
public class SportResultActivityTest {

	@After
	public void tearDown() {
		SavedRuns.stopBackend();
	}

	@Test
	public void twoSavedRunsShowTheirFiguresOnEveryPage() throws Exception {
		SavedRuns.startBackend();
		// Two runs with different distance, pace and heart rate, so figures taken from the wrong
		// run would show.
		long first = SavedRuns.saveRun(1730000000000L, 5200, 330, 150, 170);
		long second = SavedRuns.saveRun(1731000000000L, 6100, 300, 160, 176);
		SportDataNetHelper.getInstance().sendSportData2Server(first);
		SportDataNetHelper.getInstance().sendSportData2Server(second);
		// Both runs reach the backend and are recorded as sent before their results open.
		assertTrue(SavedRuns.waitFor(() -> SportDataApi.runs(SavedRuns.UID).size() == 2));

		// 5200 m at 330 s/km: round(5.2 × 330) = 1716 s, five whole km splits, and a maximum heart
		// rate of 150 + 20 = 170, as saveRun passes it.
		checkResult(first, "5.2", 1716, 330, 5, 170, 150);
		// 6100 m at 300 s/km: 6.1 × 300 = 1830 s, six km rows, and a maximum heart rate of 160 +
		// 20 = 180.
		checkResult(second, "6.1", 1830, 300, 6, 180, 160);
	}

	private void checkResult(long id, String km, int duration, int pace, int kmRows, int maxHr, int avgHr) {
		Intent intent = new Intent().putExtra("sport_id", id);
		// setup() takes the activity through create, start and resume, with the extra naming the
		// run to show.
		Activity activity = Robolectric.buildActivity(SportResultActivity.class, intent).setup().get();
		idle(1);
		View comprehensive = activity.findViewById(90001);
		assertEquals(km, text(comprehensive, R.id.distance_textview));
		assertEquals(DateUtil.secondConvert2Hour(duration), text(comprehensive, R.id.duration_textview));
		assertEquals(DateUtil.seconds2RunningPace(pace), text(comprehensive, R.id.avg_pace_textview));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		idle(1);
		View analysis = pager.getChildAt(1);
		assertEquals(DateUtil.seconds2RunningPace(pace), text(analysis, R.id.avg_pace_textview));
		assertEquals(kmRows, ((ListView) analysis.findViewById(R.id.listview)).getAdapter().getCount());

		pager.setCurrentItem(2);
		idle(1);
		View hr = pager.getChildAt(2);
		assertEquals(String.valueOf(maxHr), text(hr, R.id.max_hr_textview));
		assertEquals(String.valueOf(avgHr), text(hr, R.id.avg_hr_textview));
		// The run has heart-rate samples, so the no-data tip stays hidden.
		assertEquals(View.GONE, hr.findViewById(R.id.result_no_hr_data_tip_view).getVisibility());
	}

	@Test
	public void runWithoutAnAerobicZoneShowsNoMadeUpRatioInThePie() throws Exception {
		SavedRuns.startBackend();
		long id = SavedRuns.saveRun(1730000200000L, 3000, 330, 150, 170);
		// zones as a detail from the server may hold them: the whole run in zone 3
		ResultHr.delete(id);
		// saveRun had stored zone 2 at 60 and zone 3 at 40; after the delete, only zone 3 remains,
		// at 100 over the whole 990 s (3000 m at 330 s/km).
		ResultHr.save(Collections.singletonList(new ResultHr(SavedRuns.UID, id, 150, 170, 100, 990, 3, 0)));

		Activity activity = Robolectric.buildActivity(SportResultActivity.class, new Intent().putExtra("sport_id", id)).setup().get();
		idle(1);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		idle(2);
		// The text must not show the 60 share of zone 2 that was deleted.
		assertTrue(!text(pager.getChildAt(2), R.id.result_textview).contains("60%"));
	}

	@Test
	public void thePickedZoneTabStaysEnlargedWhenPickedAgainOrReloaded() throws Exception {
		SavedRuns.startBackend();
		long id = SavedRuns.saveRun(1730000250000L, 3000, 330, 150, 170);
		ResultHr.delete(id);
		// 594 + 396 = 990 s, the whole run, split 60/40 between zones 2 and 3.
		ResultHr.save(Arrays.asList(new ResultHr(SavedRuns.UID, id, 130, 150, 60, 594, 2, 0),
				new ResultHr(SavedRuns.UID, id, 150, 170, 40, 396, 3, 0)));

		Activity activity = Robolectric.buildActivity(SportResultActivity.class, new Intent().putExtra("sport_id", id)).setup().get();
		idle(1);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		idle(2);
		View aerobic = pager.getChildAt(2).findViewById(R.id.hr_yy_textview);
		int enlarged = aerobic.getLayoutParams().height;
		// On load, hr_yy_textview is the enlarged tab and is taller than hr_nl_textview.
		assertTrue(enlarged > pager.getChildAt(2).findViewById(R.id.hr_nl_textview).getLayoutParams().height);
		// the run's detail comes again and picks the default tab again
		BroadcastUtil.sendBroadcast("LD_PBZN_sportDetailUpdated");
		idle(2);
		// The repeated detail broadcast must leave the height unchanged, and so must a tap on the
		// tab that is already picked.
		assertEquals(enlarged, aerobic.getLayoutParams().height);
		aerobic.performClick();
		assertEquals(enlarged, aerobic.getLayoutParams().height);
	}

	@Test
	public void unsentRunAsksToUploadAndTheButtonSendsIt() throws Exception {
		SavedRuns.startBackend();
		// Never sent to the backend, and with heart rate 0, so no heart-rate samples or zones are
		// saved.
		final long id = SavedRuns.saveRun(1730000300000L, 4000, 350, 0, 165);

		Activity activity = Robolectric.buildActivity(SportResultActivity.class, new Intent().putExtra("sport_id", id)).setup().get();
		idle(1);
		// The latest dialog is the upload prompt, raised because the run is still listed as
		// unsent.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// a run without heart rate shows the no-data tip on the heart-rate page
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		idle(1);
		assertEquals(View.VISIBLE, pager.getChildAt(2).findViewById(R.id.result_no_hr_data_tip_view).getVisibility());

		// The dialog's right button starts the upload; the wait ends once the backend has the run
		// and the unsent list is empty.
		dialog.findViewById(R.id.right_textview).performClick();
		assertTrue(SavedRuns.waitFor(() -> SportDataApi.runs(SavedRuns.UID).containsKey(id)
				&& IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().isEmpty()));
	}

	@Test
	public void problemRunWarnsAndATapOnTheMapOpensTheBigMap() throws Exception {
		SavedRuns.startBackend();
		// fastest km in 2'00": too fast to be true
		final long id = SavedRuns.saveRun(1730000400000L, 3000, 140, 0, 180);
		// Sent first, so the run is no longer listed as unsent when its result opens.
		SportDataNetHelper.getInstance().sendSportData2Server(id);
		assertTrue(SavedRuns.waitFor(() -> IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().isEmpty()));

		Activity result = Robolectric.buildActivity(SportResultActivity.class, new Intent().putExtra("sport_id", id)).setup().get();
		idle(1);
		// saveRun passes 140 − 20 = 120 s as one of the pace figures, and the result screen
		// answers with the problem tip.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProblemDataTipDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.close_textview).performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());

		// a tap on the result's map opens the big map of this run
		result.findViewById(90001).findViewById(R.id.mapview).performClick();
		// The tap only records the intent, so the test builds the big-map activity from it.
		Intent big = shadowOf(result).getNextStartedActivity();
		assertEquals(ResultBigMapActivity.class.getName(), big.getComponent().getClassName());
		Activity map = Robolectric.buildActivity(ResultBigMapActivity.class, big).setup().get();
		idle(2);
		// The big map's info text must begin with its fixed opening phrase.
		assertTrue(text(map, R.id.info_textview).startsWith("坚持运动第"));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Moves Robolectric's main-looper clock on by whole seconds and runs everything due in that
	 * span, without real waiting.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
