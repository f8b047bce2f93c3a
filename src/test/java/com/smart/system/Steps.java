package com.smart.system;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;
import com.smart.voice.BaiduVoice;
import com.utils.lib.ss.common.ActivityStack;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the message, settings and news tests share: a fresh app and backend, and waiting. */
public final class Steps {
	private Steps() {
	}

	/**
	 * Starts the backend afresh, forgets the app's singletons from the last test (the app's static
	 * fields outlive Robolectric's application) and logs in user uid.
	 */
	public static void freshApp(String uid) {
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		forget(PrefUtil.class, "instance");
		forget(ISqliteDataBase.class, "sqLiteDatabase");
		forget(ISqliteDataBase.class, "timeSqLiteDatabase");
		forget(ActivityStack.class, "instance");
		forget(BaiduVoice.class, "baiduVoice");
		PrefUtil.instance().setPref(Prefkey.USER_ID, uid);
	}

	public static void stop() {
		Backend.stop();
		System.clearProperty("backend.url");
	}

	private static void forget(Class<?> owner, String field) {
		try {
			Field f = owner.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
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
