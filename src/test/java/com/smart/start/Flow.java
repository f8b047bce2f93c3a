package com.smart.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.smart.auth.AuthValue;
import com.smart.db.ISqliteDataBase;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ThreadPool;
import com.valnoria.paobuzhinan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.AccountApi;
import backend.Backend;

/** What the account tests do as a user: start the backend, open screens, type, click, wait. */
final class Flow {
	private Flow() {
	}

	/**
	 * Starts the backend afresh, and forgets the app's singletons from the last test (Robolectric
	 * gives each test a new application, but the app's static fields stay).
	 */
	static void startBackend() {
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		forgetSingletons();
	}

	private static void forgetSingletons() {
		forget(PrefUtil.class, "instance");
		forget(ISqliteDataBase.class, "sqLiteDatabase");
		forget(ISqliteDataBase.class, "timeSqLiteDatabase");
		forget(ActivityStack.class, "instance");
		forget(AuthValue.class, "authValue");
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

	/** Stops the backend after background work ends, and leaves no singleton to the next test. */
	static void stopBackend() {
		settle();
		forgetSingletons();
		Backend.stop();
		System.clearProperty("backend.url");
		System.clearProperty("sdk.account");
	}

	/** Runs the main looper until the condition holds; background requests are real threads. */
	static void until(String what, BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Whether the manifest lets another app start the screen. */
	static boolean exported(Class<? extends Activity> screen) {
		try {
			return RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), screen), 0).exported;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until from starts the expected screen; returns its intent. */
	static Intent started(Activity from, Class<? extends Activity> expected) {
		until(expected.getSimpleName(), () -> {
			Intent next = shadowOf(from).peekNextStartedActivity();
			while (next != null && next.getComponent() == null) {
				// a system screen, such as the permission request the start screen makes
				shadowOf(from).getNextStartedActivity();
				next = shadowOf(from).peekNextStartedActivity();
			}
			return next != null && expected.getName().equals(next.getComponent().getClassName());
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		settle();
		return intent;
	}

	/**
	 * Lets the app's background work on ThreadPool (such as the data loaded after a login) finish,
	 * waiting two seconds at most, so it can't land in the next step.
	 */
	static void settle() {
		ThreadPoolExecutor pool;
		try {
			Field executor = ThreadPool.class.getDeclaredField("executor");
			executor.setAccessible(true);
			pool = (ThreadPoolExecutor) executor.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		for (int i = 0; i < 80 && pool.getActiveCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until from starts the expected screen, and opens it. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
	}

	/** The next screen started by any screen, system screens (permission requests) skipped; null if none. */
	static Intent nextScreen() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && next.getComponent() == null) {
		}
		return next;
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		assertNotNull(view);
		assertTrue("a user can't press a disabled button", view.isEnabled());
		ShadowToast.reset();
		view.performClick();
	}

	static void toast(Activity screen, int stringId) {
		String text = screen.getString(stringId);
		until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Registers from the start screen through both register steps; returns the profile screen it opens. */
	static NewComfirmActivity registerThroughScreens(String phone, String password) {
		StartAppActivity start = open(StartAppActivity.class);
		click(start, R.id.start_app_layout);
		RegisterStep1Activity step1 = next(start, RegisterStep1Activity.class);
		click(step1, R.id.agreement_textview);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
		ShadowDialog.getLatestDialog().dismiss();
		type(step1, R.id.tel_edittext, phone);
		click(step1, R.id.get_verify_code_textview);
		toast(step1, R.string.string_1050);
		type(step1, R.id.vcode_edittext, vcode(phone));
		click(step1, R.id.set_pwd_textView);
		RegisterStep2Activity step2 = next(step1, RegisterStep2Activity.class);
		type(step2, R.id.pwd_edittext, password);
		click(step2, R.id.register_textView);
		return next(step2, NewComfirmActivity.class);
	}

	/** The code the backend texted to the phone. */
	static String vcode(String phone) {
		return AccountApi.sentVCode(phone);
	}

	/** Makes an account on the backend the way the register screens do. */
	static void registerOnBackend(String phone, String password) throws Exception {
		post("getVCode", "telphone=" + phone + "&type=1");
		post("register", "username=" + phone + "&password=" + URLEncoder.encode(password, "UTF-8") + "&vcode=" + vcode(phone));
	}

	private static void post(String endpoint, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("backend.url")
				+ "/index.php/user/user/" + endpoint).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		connection.getInputStream().readAllBytes();
	}
}
