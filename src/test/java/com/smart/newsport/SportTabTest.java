/*
 * Exercises the sport tab view, SportMainNewView, in a bare host Activity or the main screen. A
 * time goal picked through the type and time screens shows on the tab. The start button's
 * countdown opens SportingActivity, and the goal survives a SportParam reset. Starting with GPS
 * disabled shows a prompt and starts nothing. Simulated fixes set the main screen's GPS icon.
 * Every test assigns hostController, which tearDown destroys.
 */
package com.smart.newsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.smart.main.MainActivity;
import com.smart.newsportting.SportingActivity;
import com.smart.user.UserInfo;
import com.smart.user.UserTestSupport;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;
import com.valnoria.paobuzhinan.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The sport tab, from the choice of goal to the countdown that opens the run. */
@RunWith(RobolectricTestRunner.class)
public class SportTabTest {

	@Before
	public void setUp() throws Exception {
		PrefUtil.instance().setPref(Prefkey.USER_ID, "1001");
		// Granted up front, so the tests run as if the user had allowed location and phone state.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
		SportParam.init();
	}

	/**
	 * Each of the three tests sets this before tearDown uses it.
	 */
	private ActivityController<? extends Activity> hostController;

	@After
	public void tearDown() {
		hostController.destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chosenTimeGoalReachesTheRunAfterTheCountdown() throws Exception {
		UserInfo.updateUserInfo(new JSONObject().put("uid", "1001").put("sex", 1)
				.put("birthday", "1990-05-01").put("height", 175).put("weight", 70));
		hostController = Robolectric.buildActivity(Activity.class).setup();
		Activity host = hostController.get();
		// The tab is built on a plain host activity, so the activities it starts are recorded by
		// the host's shadow.
		SportMainNewView tab = new SportMainNewView(host);
		host.setContentView(tab);
		idle();
		// no device bound: the tab says how to add one
		assertEquals(View_VISIBLE, tab.findViewById(R.id.no_dev_textview).getVisibility());

		// The tab's item_2 row opens the type screen. Its item_3 leads to the time goals, where
		// item_2 picks 30 minutes.
		tab.findViewById(R.id.item_2_layout).performClick();
		Intent toType = shadowOf(host).getNextStartedActivity();
		SportTypeSelectActivity type = Robolectric.buildActivity(SportTypeSelectActivity.class, toType).setup().get();
		type.findViewById(R.id.item_3_layout).performClick();
		TimeActivity time = Robolectric.buildActivity(TimeActivity.class, shadowOf(type).getNextStartedActivity())
				.setup().get();
		time.findViewById(R.id.item_2_layout).performClick();
		// Idling delivers the goal broadcast, and the tab then shows "30" followed by the minute
		// unit.
		idle();
		assertEquals("30 " + host.getString(R.string.minute_text),
				((TextView) tab.findViewById(R.id.item_2_result_textview)).getText().toString());

		tab.findViewById(R.id.start_sport_textview).performClick();
		Dialog counter = ShadowDialog.getLatestDialog();
		assertNotNull(counter.findViewById(R.id.num_textview));
		// The countdown runs on the main looper's clock. Six seconds of idle time let it finish
		// and start SportingActivity from the host.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Intent toRun = shadowOf(host).getNextStartedActivity();
		assertEquals(SportingActivity.class.getName(), toRun.getComponent().getClassName());

		// the goal is stored and read back when the run starts
		SportParam.init();
		// init clears the static fields and recover reads the stored goal back: type 3 and 30
		// minutes as 1800 seconds.
		SportParam.recover();
		assertEquals(3, SportParam.SPORT_TYPE);
		assertEquals(1800, SportParam.TARGET_TIME);
	}

	@Test
	public void outdoorStartWithGpsOffAsksToTurnItOn() throws Exception {
		UserInfo.updateUserInfo(new JSONObject().put("uid", "1001").put("sex", 1)
				.put("birthday", "1990-05-01").put("height", 175).put("weight", 70));
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, start shows the gps_closed_tip dialog, and even six seconds later nothing
		// has been started.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		hostController = Robolectric.buildActivity(Activity.class).setup();
		Activity host = hostController.get();
		SportMainNewView tab = new SportMainNewView(host);
		host.setContentView(tab);
		idle();

		tab.findViewById(R.id.start_sport_textview).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(host.getString(R.string.gps_closed_tip),
				((TextView) dialog.findViewById(R.id.content_textview)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void mainScreenWithLocationAllowedShowsTheGpsState() throws Exception {
		// The user backend and login are needed by the main screen. The finally block stops the
		// backend even when an assertion fails.
		UserTestSupport.startBackend();
		try {
			UserTestSupport.login("13900001020", "跑者");
			hostController = Robolectric.buildActivity(MainActivity.class).setup();
			TextView gps = (TextView) hostController.get().findViewById(R.id.gps_textview);
			LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.LOCATION_SERVICE);
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(22.54);
			fix.setLongitude(114.06);
			// A GPS fix with 60 m accuracy makes gps_2 the right-hand compound drawable (index 2).
			// Disabling the provider switches it to gps_disabled_icon.
			fix.setAccuracy(60);
			shadowOf(locationManager).simulateLocation(fix);
			idle();
			assertEquals(R.drawable.gps_2, shadowOf(gps.getCompoundDrawables()[2]).getCreatedFromResId());

			shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
			idle();
			assertEquals(R.drawable.gps_disabled_icon, shadowOf(gps.getCompoundDrawables()[2]).getCreatedFromResId());
		} finally {
			UserTestSupport.stopBackend();
		}
	}

	/**
	 * Spelled out in full because this file imports no android.view.View.
	 */
	private static final int View_VISIBLE = android.view.View.VISIBLE;
}
