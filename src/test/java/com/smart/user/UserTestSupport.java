package com.smart.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.smart.util.LoginHelper;
import com.smart.util.NetHelper2;

import java.util.HashMap;
import java.util.concurrent.Callable;

import backend.AccountApi;
import backend.Backend;

/** The user area's tests: a backend in-process and a user logged in the way the app logs in. */
public class UserTestSupport {

	public static String startBackend() {
		String url = "http://127.0.0.1:" + Backend.start(0);
		System.setProperty("backend.url", url);
		return url;
	}

	public static void stopBackend() {
		Backend.stop();
		System.clearProperty("backend.url");
	}

	/** Idles the main looper until done, real threads included (bounded). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The next screen started from the activity that is of the given class (others skipped), or null. */
	public static Intent nextStarted(Activity activity, Class<?> screen) throws Exception {
		waitFor(() -> {
			Intent next = shadowOf(activity).peekNextStartedActivity();
			while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()))) {
				shadowOf(activity).getNextStartedActivity();
				next = shadowOf(activity).peekNextStartedActivity();
			}
			return next != null;
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Registers a phone on the backend with a nickname and the given profile fields (name, value
	 * pairs), then logs in through LoginHelper, which saves the user and loads their data.
	 */
	public static JSONObject login(String phone, String nickname, Object... profile) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("telphone", phone);
		params.put("type", "1");
		NetHelper2.getInstance().sendRequest(params, "http://api.example/index.php/user/user/getVCode");
		params = new HashMap<String, String>();
		params.put("username", phone);
		params.put("password", "secret1");
		params.put("vcode", AccountApi.sentVCode(phone));
		JSONObject user = JSONObject.parseObject(NetHelper2.getInstance().sendRequest(params, "http://api.example/index.php/user/user/register"));
		JSONObject stored = AccountApi.user(user.getString("uid"));
		stored.put("nickname", nickname);
		for (int i = 0; i + 1 < profile.length; i += 2) {
			stored.put((String) profile[i], profile[i + 1]);
		}
		final boolean[] done = new boolean[1];
		LoginHelper.getInstance().nomalLogin(phone, "secret1", new LoginHelper.LoginListener() {
			@Override
			public void onSuccess() {
				done[0] = true;
			}

			@Override
			public void onFailed(int resultCode) {
			}

			@Override
			public void onFailed() {
			}

			@Override
			public void onNetError() {
			}
		});
		waitFor(() -> done[0]);
		assertTrue("logged in", done[0]);
		return stored;
	}
}
