package com.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sdk.ble.UUIDs;
import com.sdk.ble.u.BleActionControl;
import com.smart.ble.BleService;
import com.smart.ble.HrCheckingDialog;

import com.smart.newsport.SportMainNewView;
import com.smart.newsport.SportParam;
import com.smart.newsportting.SportingActivity;
import com.smart.user.UserInfo;
import com.valnoria.paobuzhinan.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

/**
 * The saved band connects when the sport tab opens; its heart rate shows on the tab and, once
 * the run starts, in the run. A band that reads no pulse three times over brings the tip that opens
 * the heart-rate checking dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartRateShownTest {

	@Before
	public void setUp() throws Exception {
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		Band.setUpPhone("1001");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		UserInfo.updateUserInfo(new JSONObject().put("uid", "1001").put("sex", 1)
				.put("birthday", "1990-05-01").put("height", 175).put("weight", 70));
		SportParam.init();
	}

	/** The BLE service a test starts; destroyed after it, which ends the service's polling thread. */
	private ServiceController<BleService> service;

	@After
	public void tearDown() {
		if (service != null) service.destroy();
		Backend.stop();
		System.clearProperty("backend.url");
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The band bound earlier and saved at login; the sport tab opens and connects it. */
	public static Activity sportTabConnectedTo(Band band) throws Exception {
		DevListActivityTest.bind("1001", band.mac, band.sn, "LD Smart 01");
		DevNetHelper.getInstance().getUserDevice();
		for (int i = 0; i < 100 && DevInfo.getDevInfos().isEmpty(); i++) Thread.sleep(30);
		// the sport tab, as MainActivity shows it
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		main.setContentView(new SportMainNewView(main));
		idleFor(1100); // the tab connects the saved band
		assertNotNull(band.gatt());
		band.accept();
		return main;
	}

	@Test
	public void bandHeartRateShowsOnTheSportTabAndInTheRun() throws Exception {
		Band band = new Band("C0:11:22:33:44:66", "LD Smart 01", "01S000QS0017");
		Activity main = sportTabConnectedTo(band);
		band.sendHr(72);
		assertEquals("72", text(main, R.id.hr_textview));

		main.findViewById(R.id.start_sport_textview).performClick();
		idleFor(6000); // the countdown
		Intent toRun = shadowOf(main).getNextStartedActivity();
		while (toRun != null && !SportingActivity.class.getName().equals(toRun.getComponent().getClassName()))
			toRun = shadowOf(main).getNextStartedActivity();
		SportingActivity run = Robolectric.buildActivity(SportingActivity.class, toRun).setup().get();
		band.sendHr(131);
		assertEquals("131", text(run, R.id.item_4_value_textview));
		BleActionControl.getInstance().disconnect(band.mac);
	}

	@Test
	public void aBandThatReadsNoPulseThreeTimesOffersTheCheckingDialog() throws Exception {
		Band band = new Band("C0:11:22:33:44:67", "LD Smart 01", "01S000QS0018");
		Activity main = sportTabConnectedTo(band);
		// the app's own client, which the tab starts on the band, checks its streamed readings
		service = Robolectric.buildService(BleService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		band.accept();
		View again = main.findViewById(R.id.click_to_hr_checking_textview);
		for (int check = 0; check < 3; check++) {
			// 40 streamed readings of 0: the check, once a second, reports an exception
			for (int i = 0; i < 40; i++) band.notify(UUIDs.DATA_UUID, UUIDs.STEAMING_DATA_UUID, new byte[4]);
			for (int i = 0; i < 60 && again.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(View.VISIBLE, again.getVisibility());
		}
		main.findViewById(R.id.hr_check_failed_tip_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof HrCheckingDialog);
		band.sendHr(75);
		assertEquals("75", ((TextView) dialog.findViewById(R.id.hr_value_textView)).getText().toString());
		BleActionControl.getInstance().disconnect(band.mac);
	}
}
