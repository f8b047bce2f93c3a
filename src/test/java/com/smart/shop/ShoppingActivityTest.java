/*
 * Starts a local backend, registers a user through NetHelper2 and keeps its uid and token in
 * PrefUtil, then opens ShoppingActivity and checks that the WebView loaded the backend's shop page
 * for that uid. The test then fetches the shop page and the order page over plain HTTP. It hands
 * the alipay link from the order page to the WebView client and pumps the main looper until the
 * pay-failed toast shows. registerUser, fetch and href are public static helpers that take all
 * their input as arguments.
 */
package com.smart.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.smart.util.NetHelper2;
import com.smart.util.PrefUtil;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.AccountApi;
import backend.Backend;

/** The shop page opens with the user's data; a payment comes back unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {

	@After
	public void tearDown() {
		// Undoes this test's setup, so a later test that starts its own backend on another port
		// doesn't find this one's address in the property.
		Backend.stop();
		System.clearProperty("backend.url");
	}

	@Test
	public void shopOpensForTheUserAndAlipayComesBackUnpaid() throws Exception {
		// The value Backend.start returns is used as the port of the local address.
		String backendUrl = "http://127.0.0.1:" + Backend.start(0);
		System.setProperty("backend.url", backendUrl);
		JSONObject user = registerUser("13900000004", "跑者四号");

		ShoppingActivity activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		String shopUrl = shadowOf(webView).getLastLoadedUrl();
		// The URL must begin with the backend's shop path and carry the uid that registerUser
		// stored; the message argument shows the actual URL when it doesn't.
		assertTrue(shopUrl, shopUrl.startsWith(backendUrl + "/index.php/pbl/shop/index?") && shopUrl.contains("uid=" + user.getString("uid")));

		String shop = fetch(shopUrl);
		// The greeting names the nickname that updateUserInfo set, with a balance of 0 for the new
		// user.
		assertTrue(shop, shop.contains("跑者四号 的积分：0"));
		String order = fetch(href(shop, "/index.php/pbl/shop/order"));
		// Calls the client directly with the alipay link, as if the page had navigated there; its
		// boolean result isn't checked.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, href(order, "pay/alipay?data="));
		String payFailed = activity.getString(R.string.pay_failed);
		// Polls at most 100 times, 50 ms apart, so about 5 seconds; each pass sleeps real time so
		// other threads can progress, then idles the main looper so anything they posted, such as
		// the toast, runs.
		for (int i = 0; i < 100 && !payFailed.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked again after the loop, so a timeout fails showing both texts.
		assertEquals(payFailed, ShadowToast.getTextOfLatestToast());
	}

	/** Registers a phone on the backend as RegisterStep1/2 do, and keeps the login as the app does. */
	public static JSONObject registerUser(String phone, String nickname) throws Exception {
		// Three requests in a fixed order: getVCode with type 1, register with the code AccountApi
		// recorded for that phone, then updateUserInfo with the uid from the register reply, which
		// only exists after the second request.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("telphone", phone);
		params.put("type", "1");
		NetHelper2.getInstance().sendRequest(params, "http://api.example/index.php/user/user/getVCode");
		params = new HashMap<String, String>();
		params.put("username", phone);
		params.put("password", "secret1");
		params.put("vcode", AccountApi.sentVCode(phone));
		JSONObject user = JSONObject.parseObject(NetHelper2.getInstance().sendRequest(params, "http://api.example/index.php/user/user/register"));
		params = new HashMap<String, String>();
		params.put("uid", user.getString("uid"));
		params.put("nickname", nickname);
		NetHelper2.getInstance().sendRequest(params, "http://api.example/index.php/user/user/updateUserInfo");
		// Stored so screens opened after this call run as the new user.
		PrefUtil.instance().setPref("uid", user.getString("uid"));
		PrefUtil.instance().setPref("userToken", user.getString("userToken"));
		return user;
	}

	public static String fetch(String url) throws Exception {
		// Reads the whole body and decodes it as UTF-8 so the Chinese text compares; the finally
		// block closes the stream even when reading throws.
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** The first link of the page whose address or text contains part. */
	public static String href(String page, String part) {
		// Matches only anchors written exactly as <a href="...">text</a> with double quotes and no
		// nested tags; group 1 is the address, group 2 the link text.
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>").matcher(page);
		while (m.find()) {
			if (m.group(1).contains(part) || m.group(2).contains(part)) {
				return m.group(1);
			}
		}
		// No matching link: the test fails with the whole page in the message.
		throw new AssertionError("no link " + part + " in " + page);
	}
}
