/*
 * Starts a local Backend, registers a user and saves that account and password in PrefUtil so
 * LaunchActivity logs in again, sets one config value on the backend, then waits until SysConfig
 * carries it.
 */
package com.smart.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smart.start.LaunchActivity;
import com.smart.util.PrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.Backend;
import backend.SystemApi;

import static com.smart.shop.ShoppingActivityTest.registerUser;

/** At start a saved user is logged in again and the system config comes from the backend and is stored. */
@RunWith(RobolectricTestRunner.class)
public class SysConfigNetHelperTest {

	@After
	public void tearDown() {
		Backend.stop();
		System.clearProperty("backend.url");
	}

	@Test
	public void launchStoresTheBackendsConfig() throws Exception {
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		registerUser("13900000001", "跑者一号");
		PrefUtil.instance().setPref("normalLoginAccount", "13900000001");
		PrefUtil.instance().setPref("loginPasswd", "secret1");
		// The value the launch must bring back from the backend.
		SystemApi.config().put("recommendBuyUrl", "http://shop.example/band");

		Robolectric.buildActivity(LaunchActivity.class).setup();
		// Up to 200 rounds, each sleeping 50 ms and advancing the main looper 50 ms, about 10 s in
		// all.
		for (int i = 0; i < 200 && !"http://shop.example/band".equals(SysConfig.getSysConfig().getRecommendBuyUrl()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals("http://shop.example/band", SysConfig.getSysConfig().getRecommendBuyUrl());
		// isShowShop is not set by this test, yet it must read 1 after the launch.
		assertEquals(1, SysConfig.getSysConfig().getIsShowShop());
	}
}
