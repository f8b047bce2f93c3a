/*
 * Runs the race page against a local Backend. The WebView must load the backend's index with the
 * user's uid, and a race applied for there must show in a second activity and be saved to the
 * local races_info table. A paid race's Alipay link, fed to the WebView client, must end on the
 * failure page with a toast. Page steps use fetch and href from ShoppingActivityTest instead of
 * clicks in the WebView.
 */
package com.smart.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.smart.db.ISqliteDataBase;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.smart.shop.ShoppingActivityTest.fetch;
import static com.smart.shop.ShoppingActivityTest.href;
import static com.smart.shop.ShoppingActivityTest.registerUser;

/** The race page opens with the user's races, which are saved; a race payment comes back unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionMainPageActivityTest {

	@After
	public void tearDown() {
		// Stops the server and clears the property so the next test can't pick up this test's
		// address.
		Backend.stop();
		System.clearProperty("backend.url");
	}

	@Test
	public void racesOfTheUserAreListedAndSavedAndPayingComesBackUnpaid() throws Exception {
		// The value returned by start is used as the port.
		String backendUrl = "http://127.0.0.1:" + Backend.start(0);
		// Set before any activity is built; the URL check below shows the page comes from this
		// server.
		System.setProperty("backend.url", backendUrl);
		JSONObject user = registerUser("13900000003", "跑者三号");

		ActivityController<CompetitionMainPageActivity> first = Robolectric.buildActivity(CompetitionMainPageActivity.class).setup();
		String raceUrl = shadowOf((WebView) first.get().findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(raceUrl, raceUrl.startsWith(backendUrl + "/app/index?") && raceUrl.contains("uid=" + user.getString("uid")));
		// the user applies for the free race on the page
		String race = fetch(href(fetch(raceUrl), "城市夜跑"));
		assertTrue(fetch(href(race, "/app/apply?")).contains("报名成功"));
		// The first activity is fully closed, so the second one has to show the race list loaded
		// anew.
		first.pause().stop().destroy();

		CompetitionMainPageActivity activity = Robolectric.buildActivity(CompetitionMainPageActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		assertTrue(fetch(shadowOf(webView).getLastLoadedUrl()).contains("<li class=\"my-race\">城市夜跑 5 公里</li>"));
		// Up to 100 rounds of 50 ms, about 5 s; the loop only sleeps and never runs the main
		// looper.
		for (int i = 0; i < 100 && savedRaces() == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(1, savedRaces());

		// the paid race: Alipay answers unpaid, the page is told and shows the failure page
		String paidRace = fetch(href(fetch(shadowOf(webView).getLastLoadedUrl()), "线上半程马拉松"));
		String pay = fetch(href(paidRace, "/app/apply?"));
		// Passing the pay link straight to the client acts as the page navigating to it.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, href(pay, "pay/alipay?data="));
		String payFailed = activity.getString(R.string.pay_failed);
		// Each round sleeps 50 ms and then runs the main looper so a posted toast gets shown;
		// about 5 s at most.
		for (int i = 0; i < 100 && !payFailed.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(payFailed, ShadowToast.getTextOfLatestToast());
		String failPage = shadowOf(webView).getLastLoadedUrl();
		// A trailing result=0 marks the unpaid outcome.
		assertTrue(failPage, failPage.startsWith(backendUrl + "/app/payResult?") && failPage.endsWith("result=0"));
		assertTrue(fetch(failPage).contains("未支付"));
	}

	private static int savedRaces() {
		// Counts races_info rows with raceId 1; the cursor is closed even if counting throws.
		Cursor cursor = ISqliteDataBase.getSqLiteDatabase().query("races_info", null, "raceId = ?", new String[]{"1"}, null, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}
