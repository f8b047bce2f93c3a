package com.smart.system;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the message, settings and news tests share: a fresh backend, and waiting. */
public final class Steps {
	private Steps() {
	}

	/** Starts the backend afresh and logs in user uid. */
	public static void freshApp(String uid) {
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		PrefUtil.instance().setPref(Prefkey.USER_ID, uid);
	}

	public static void stop() {
		Backend.stop();
		System.clearProperty("backend.url");
	}

	/** The network runs on real threads: run the main looper (clock included) until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
