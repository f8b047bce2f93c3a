/*
 * Drives SportDataNetHelper against the local backend that SavedRuns starts. A run saved through
 * SavedRuns.saveRun stays listed by IDataSendRecorderDbHelper as unsent until an upload succeeds,
 * and after that the backend's SportDataApi holds it under the user id. Uploads finish off the
 * main thread, so each check polls with SavedRuns.waitFor. One test first points backend.url at a
 * closed port and lets a connectivity broadcast trigger the retry. The other tests check that a
 * too-short run is deleted rather than uploaded, and that ResultHr.updateDetailResultHrs replaces
 * a run's stored zones.
 */
package com.smart.newsportdata_server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.smart.newsportdata.ResultHr;
import com.smart.newsportdata.SportInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import backend.SportDataApi;

/** A finished run is uploaded to the backend and remembered as sent. */
@RunWith(RobolectricTestRunner.class)
public class SportDataNetHelperTest {

	@After
	public void tearDown() {
		// Also clears backend.url, so the next test cannot reach a port set by this one.
		SavedRuns.stopBackend();
	}

	@Test
	public void finishedRunReachesTheBackendAndIsRememberedAsSent() throws Exception {
		SavedRuns.startBackend();
		// 5200 m at 330 s/km gives a 1716 s run with five km splits and heart rate 150; saveRun
		// returns the id it was given.
		final long id = SavedRuns.saveRun(1710000000000L, 5200, 330, 150, 170);
		assertTrue(IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().contains(id));

		SportDataNetHelper.getInstance().sendSportData2Server(id);

		assertTrue(SavedRuns.waitFor(() -> IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().isEmpty()));
		assertEquals(5200, SportDataApi.runs(SavedRuns.UID).get(id).getJSONObject("sport").getDoubleValue("distance"), 0.001);
		// Five is the number of km splits saveRun writes for 5200 m, whole kilometres 1 to 5.
		assertEquals(5, SportDataApi.runs(SavedRuns.UID).get(id).getJSONArray("pace").size());
	}

	@Test
	public void unsentRunGoesWhenTheNetworkIsBack() throws Exception {
		// Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
		// so the first upload cannot connect.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("backend.url", "http://127.0.0.1:" + socket.getLocalPort());
		socket.close();
		// Signs the user in without starting the backend, so the run is saved under the same id
		// the backend is later queried with.
		com.smart.util.PrefUtil.instance().setPref(com.smart.util.Prefkey.USER_ID, SavedRuns.UID);
		final long id = SavedRuns.saveRun(1710000100000L, 3000, 360, 0, 160);

		SportDataNetHelper.getInstance().sendSportData2Server(id);
		// Real time for the failed attempt to finish off the main thread; the run must still be
		// listed as unsent afterwards.
		Thread.sleep(1500);
		assertTrue(IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().contains(id));

		// Starts the backend on a fresh port and rewrites backend.url, so the retry reaches a live
		// server.
		SavedRuns.startBackend();
		// the network comes back: the system tells the app's receiver
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(SavedRuns.waitFor(() -> SportDataApi.runs(SavedRuns.UID).containsKey(id)
				&& IDataSendRecorderDbHelper.getAllUnSuccessfullSendData().isEmpty()));
	}

	@Test
	public void zonesOfARunsDetailReplaceTheZonesStoredForIt() {
		com.smart.util.PrefUtil.instance().setPref(com.smart.util.Prefkey.USER_ID, SavedRuns.UID);
		// zones worked out on the phone, then the detail's zones for the same run
		ResultHr.updateDetailResultHrs(Arrays.asList(new ResultHr(SavedRuns.UID, 42L, 130, 150, 55, 500, 2, 0),
				new ResultHr(SavedRuns.UID, 42L, 150, 170, 45, 400, 3, 0)));
		// Same run id 42 again: two zones after both calls show that the second list replaced the
		// first instead of being added to it, which would give four.
		ResultHr.updateDetailResultHrs(Arrays.asList(new ResultHr(SavedRuns.UID, 42L, 130, 150, 60, 594, 2, 0),
				new ResultHr(SavedRuns.UID, 42L, 150, 170, 40, 396, 3, 0)));

		List<ResultHr> zones = ResultHr.getResultHrs(42L);
		assertEquals(2, zones.size());
		// Both lists sum to 100, so the stored ratios must still make up one whole run.
		assertEquals(100, zones.get(0).getRatio() + zones.get(1).getRatio());
	}

	@Test
	public void tooShortRunIsDroppedAndNeverSent() throws Exception {
		SavedRuns.startBackend();
		// 80 m at 400 s/km gives a 32 s run: no whole km split and no per-minute sample, since the
		// first sample would come at 60 s.
		final long id = SavedRuns.saveRun(1710000200000L, 80, 400, 0, 150);

		SportDataNetHelper.getInstance().sendSportData2Server(id);

		// The run's record disappearing is the sign that the helper dropped it.
		assertTrue(SavedRuns.waitFor(() -> SportInfo.getSportInfo(id) == null));
		assertFalse(SportDataApi.runs(SavedRuns.UID).containsKey(id));
		assertNull(SportInfo.getSportInfo(id));
	}
}
