/*
 * Runs SportingActivity under Robolectric with simulated GPS fixes, step-detector events and a
 * local backend. The tests check what the screen shows, what the app speaks through TextToSpeech,
 * and what it saves when the run stops. fix feeds one location and lets the main looper handle it.
 * runFor lets real time and the looper's clock pass together in 50 ms steps, because the run's
 * clock and the GPS filter follow the wall clock while the screen's work is posted to the looper.
 * setUp resets the shared SportParam, SportState and voice settings; tearDown destroys the
 * activity and deletes every saved SportInfo.
 */
package com.smart.newsportting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.smart.newsport.SportParam;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportresult.SportResultActivity;
import com.smart.system.VoiceTipValue;
import com.smart.util.DateUtil;
import com.smart.voice.BaiduVoice;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

import backend.Backend;

/** A run fed with a made-up GPS track. */
@RunWith(RobolectricTestRunner.class)
public class SportingActivityTest {

	/** Metres per degree of latitude on the sphere of radius 6371 km: 6371000 * pi / 180. */
	private static final double METERS_PER_DEGREE = 6371000d * Math.PI / 180d;

	private LocationManager locationManager;
	/**
	 * Set by start(); tearDown destroys it, so each test has to call start() first.
	 */
	private ActivityController<SportingActivity> controller;

	@Before
	public void setUp() {
		// Backend.start(0) returns the port it listens on, and backend.url points the app there.
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0)); // the finished run is uploaded
		// The user id under which the run is saved and uploaded.
		PrefUtil.instance().setPref(Prefkey.USER_ID, "1001");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		BaiduVoice.getInstance().releaseSynthesizer(); // the app's voice lives on from test to test
		SportState.need_handle_dev_data = false; // no band
		SportParam.init(); // outdoor free run
		// Off here, so standing still between fixes does not pause the run; the auto-pause test
		// turns it back on.
		SportParam.AUTO_PAUSE = false;
		// voice prompt every 500 m
		VoiceTipValue.upate(new String[] {"interval_type", "interval_dis"}, new Object[] {0, 500});
	}

	/** The runs made here are the app's own records: discard them as a too-short run is. */
	@After
	public void tearDown() {
		controller.destroy(); // the run screen goes, as when the app is left
		Backend.stop();
		System.clearProperty("backend.url");
		// Deletes every stored run, so getSportInfos is empty when the next test starts.
		for (SportInfo run : SportInfo.getSportInfos()) {
			SportInfo.delete(run.getSport_id());
		}
	}

	private SportingActivity start() {
		// setup() takes the activity through create, start and resume, so the locations sent by
		// fix reach a resumed screen.
		controller = Robolectric.buildActivity(SportingActivity.class).setup();
		return controller.get();
	}

	/** A GPS fix going north from 30°N 120°E, at 3 m/s with 8 satellites. */
	private void fix(double northDegrees) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// Only latitude changes, so each step of 0.003° is 0.003 × 111194.9 ≈ 333.6 m due north.
		location.setLatitude(30d + northDegrees);
		location.setLongitude(120d);
		location.setSpeed(3f);
		location.setAccuracy(5f);
		// Wall-clock time and elapsed realtime are both taken from now, so each fix counts as
		// current.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		Bundle extras = new Bundle();
		extras.putInt("satellites", 8);
		location.setExtras(extras);
		shadowOf(locationManager).simulateLocation(location);
		// Idles the looper so the location listener runs before the caller reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Time passes, real (the run's clock and the 6 s GPS filter) and Android's alike. */
	private static void runFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// For 6100 ms this loops about 122 times, each time sleeping 50 ms and moving the looper
		// on by 50 ms.
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static List<String> spoken() {
		// Returns the spoken texts of the most recently created TextToSpeech instance.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
	}

	private static String text(SportingActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void trackedRunShowsDistanceAndPaceSpeaksPausesAndIsSavedWithTheTrackDistance() throws Exception {
		SportingActivity activity = start();

		fix(0);
		// Just over the 6 s filter, so the next fix is accepted as movement.
		runFor(6100);
		fix(0.003);
		// The distance shown after the first 333.6 m leg; the second leg must raise it.
		double shownFirst = Double.parseDouble(text(activity, R.id.value_textview));
		runFor(6100);
		fix(0.006);
		double shownThen = Double.parseDouble(text(activity, R.id.value_textview));
		assertTrue(shownFirst > 0 && shownThen > shownFirst);
		// The pace must be worked out from the track and not left at zero.
		assertTrue(!text(activity, R.id.item_2_value_textview).startsWith("0'00"));
		// Time for the 500 m voice prompt, crossed during the second leg, to be spoken.
		runFor(1100);

		assertTrue(spoken().toString(), spoken().toString().contains("已跑0.5公里"));

		// pause: the clock stops; continue
		activity.findViewById(R.id.pause_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The duration text at the moment of pausing; 2.1 s later it must not have moved.
		String stoppedAt = text(activity, R.id.item_1_value_textview);
		runFor(2100);
		assertEquals(stoppedAt, text(activity, R.id.item_1_value_textview));
		// voice_string_015 is spoken on pausing, and voice_string_016 on continuing.
		assertTrue(spoken().contains(activity.getString(R.string.voice_string_015)));
		activity.findViewById(R.id.pause_layout).performClick();
		runFor(1100);
		assertTrue(spoken().contains(activity.getString(R.string.voice_string_016)));

		// lock the screen, then hold the unlock button for its 2 s
		activity.findViewById(R.id.lock_layout).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.un_lock_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.pause_layout).getVisibility());
		View unlock = activity.findViewById(R.id.progress_layout);
		// A press with no release: the button acts only while held.
		unlock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Thread.sleep(1900); // the hold is timed by the wall clock, the ring by Android's
		// 1.9 s of real sleep plus 2.3 s of loop covers the 2 s hold on both clocks.
		runFor(2300);
		assertEquals(View.GONE, activity.findViewById(R.id.un_lock_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pause_layout).getVisibility());

		// stop: pause, then finish
		activity.findViewById(R.id.pause_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// While the run is paused, lock_layout acts as the finish button.
		activity.findViewById(R.id.lock_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The finished run opens its result screen, which carries the run id as sport_id.
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(SportResultActivity.class.getName(), result.getComponent().getClassName());
		long sportId = result.getLongExtra("sport_id", 0);
		// two legs of 0.003° of latitude each: 2 * 0.003 * 6371000 * pi / 180 = 667.17 m
		assertEquals(2 * 0.003 * METERS_PER_DEGREE, SportInfo.getSportInfo(sportId).getDistance(), 0.5);
		// The run screen closes itself after starting the result.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void indoorFreeRunTurnsStepsIntoDistanceAndAnnouncesTheTimeAtTheSetInterval() throws Exception {
		// Set before start(), so the activity opens in this mode.
		SportParam.SPORT_MODE = 2;
		// Voice prompts now come by time: interval_type 1 with interval_time 2 replaces the 500 m
		// distance prompt set in setUp.
		VoiceTipValue.upate(new String[] {"interval_type", "interval_time"}, new Object[] {1, 2});
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Added before start(), so the activity finds the sensor when it registers for step
		// events.
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
		SportingActivity activity = start();
		// The first text spoken is the start prompt, voice_string_001.
		assertEquals(activity.getString(R.string.voice_string_001), spoken().get(0));

		// Three rounds of five steps, 15 steps in all, each round followed by 1 s of time.
		for (int second = 0; second < 3; second++) {
			for (int step = 0; step < 5; step++) {
				shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder
						.newBuilder(sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), new float[] {1f}).build());
			}
			runFor(1000);
		}
		// No GPS fix is sent, so the distance above zero comes from the steps.
		assertTrue(Double.parseDouble(text(activity, R.id.value_textview)) > 0);
		// Expects the time prompt built from string_1336, seconds2MinTxt(2) and a comma.
		assertTrue(spoken().toString(), spoken().contains(activity.getString(R.string.string_1336) + DateUtil.seconds2MinTxt(2) + ","));
	}

	@Test
	public void continueTappedAfterTheRunWentOnByItselfKeepsItRunning() throws Exception {
		// Auto-pause is on, so a stationary start puts the run into pause.
		SportParam.AUTO_PAUSE = true;
		SportingActivity activity = start();
		fix(0); // standing still: the run pauses itself
		assertEquals(activity.getString(R.string.continue_run), text(activity, R.id.pause_textview));
		// Tapping lock_layout while paused opens a dialog rather than finishing at once.
		activity.findViewById(R.id.lock_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// the runner moves on while the dialog is up: a fresh fix ends the pause
		runFor(6100);
		// A fix 333.6 m away, after the 6 s filter, resumes the run while the dialog is still
		// open.
		fix(0.003);
		assertEquals(activity.getString(R.string.pause), text(activity, R.id.pause_textview));

		// The dialog's right button, tapped after the run resumed, must not pause it again.
		dialog.findViewById(R.id.right_textview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.pause), text(activity, R.id.pause_textview));
	}

	@Test
	public void stopWithTooLittleDataOffersToDiscardTheRun() {
		SportingActivity activity = start();
		// Pause and stop straight away, so no fix and no step has been recorded.
		activity.findViewById(R.id.pause_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.lock_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		// string_1276 is the message shown for a run with too little data.
		assertEquals(activity.getString(R.string.string_1276),
				((TextView) dialog.findViewById(R.id.content_textview)).getText().toString());
		// No result screen is started for such a run.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The left button discards the run and closes the screen.
		dialog.findViewById(R.id.left_textview).performClick();
		assertTrue(activity.isFinishing());
	}
}
