/*
 * Sets the backend.url property to a local port with no listener, starts a screen that loads on
 * start, and waits for its net-error toast; a direct sendRequest to GET_VCODE must then return the
 * string "NetError". tearDown clears the property so later tests in the same JVM don't see the
 * dead address.
 */
package com.welreza.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smart.newsport_analysis.TimeListActivity;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NetHelper2Test {
	private static final String GET_VCODE = "https://api2.app-server.example/index.php/user/user/getVCode";

	@After
	public void tearDown() {
		System.clearProperty("backend.url");
	}

	/** A screen that loads on start (the sport comparison list) shows its net-error message. */
	@Test
	public void serverDownGivesTheCallersNetError() throws Exception {
		// Port 0 lets the OS pick a free port; closing the socket at once leaves that port with no
		// listener, so connections to it are refused.
		ServerSocket socket = new ServerSocket(0);
		int deadPort = socket.getLocalPort();
		socket.close();
		System.setProperty("backend.url", "http://127.0.0.1:" + deadPort);

		TimeListActivity activity = Robolectric.buildActivity(TimeListActivity.class).setup().get();
		String netError = activity.getString(R.string.net_error);
		// Polls up to 100 times with 50 ms sleeps (about 5 s), idling the main looper each time so
		// work posted to the main thread runs and the toast can appear.
		for (int i = 0; i < 100 && !netError.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(netError, ShadowToast.getTextOfLatestToast());
		assertEquals("NetError", NetHelper2.getInstance().sendRequest(phone("13800000000"), GET_VCODE));
	}

	private static HashMap<String, String> phone(String phone) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("telphone", phone);
		params.put("type", "1");
		return params;
	}
}
