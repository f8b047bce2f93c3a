package com.smart.newsportdata_server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smart.newsportdata.GpsInfo;
import com.smart.newsportdata.HrInfo;
import com.smart.newsportdata.KmInfo;
import com.smart.newsportdata.MinPace;
import com.smart.newsportdata.PitchInfo;
import com.smart.newsportdata.ResultHr;
import com.smart.newsportdata.SportInfo;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;

import java.util.concurrent.Callable;

import backend.Backend;

/** Test helpers: a signed-in user, the backend replacement, and runs saved as the running screen saves them. */
public class SavedRuns {
	public static final String UID = "10001";

	/** Starts the backend replacement and points the app at it; signs the user in. */
	public static void startBackend() {
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		PrefUtil.instance().setPref(Prefkey.USER_ID, UID);
	}

	public static void stopBackend() {
		Backend.stop();
		System.clearProperty("backend.url");
	}

	/**
	 * Saves a finished run: one km split per whole km at the given pace (s/km), a heart rate sample
	 * a minute, cadence and pace a minute, and a track of four points.
	 */
	public static long saveRun(long sportId, double meters, int paceSecondsPerKm, int avgHr, int avgPitch) {
		int duration = (int) Math.round(meters / 1000 * paceSecondsPerKm);
		SportInfo.onSportStart(sportId);
		for (int km = 1; km <= (int) (meters / 1000); km++) {
			KmInfo.update(sportId, km, avgHr, avgPitch * paceSecondsPerKm / 60, paceSecondsPerKm, 116.4 + km * 0.001, 39.9);
		}
		for (int t = 60; t <= duration; t += 60) {
			if (avgHr > 0) {
				HrInfo.save(sportId, avgHr - 10 + (t / 60) % 20, t, 0);
			}
			PitchInfo.update(sportId, avgPitch, t);
			MinPace.update(sportId, paceSecondsPerKm, t);
		}
		if (avgHr > 0) {
			ResultHr.update(sportId, 60, duration * 6 / 10, 2);
			ResultHr.update(sportId, 40, duration * 4 / 10, 3);
		}
		// a track out and back, as long as the run
		double degrees = meters / 2 / 111000;
		GpsInfo.save(sportId, 116.4, 39.9, 0, paceSecondsPerKm, avgHr, 0);
		GpsInfo.save(sportId, 116.4 + degrees, 39.9, 0, paceSecondsPerKm, avgHr, 0);
		GpsInfo.save(sportId, 116.4 + degrees, 39.9 + degrees / 4, 0, paceSecondsPerKm, avgHr, 0);
		GpsInfo.save(sportId, 116.4, 39.9 + degrees / 4, 0, paceSecondsPerKm, avgHr, 0);
		int steps = (int) (avgPitch * duration / 60.0);
		SportInfo.onSportComplete(sportId, duration, meters, steps, avgPitch + 10, avgPitch, paceSecondsPerKm + 20,
				paceSecondsPerKm - 20, paceSecondsPerKm, avgHr > 0 ? avgHr - 30 : 0, avgHr > 0 ? avgHr + 20 : 0, avgHr,
				avgHr > 0 ? 60 : 0, 0, meters / Math.max(steps, 1));
		return sportId;
	}

	/** Idles the main looper until the condition holds (background threads are real), at most 10 s. */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
