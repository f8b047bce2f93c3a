/*
 * Tests the update check started from the settings screen against a local backend. With no release
 * it shows a toast. With a published release it shows a dialog holding the release notes and, once
 * accepted, downloads the package and starts an install intent. Without external storage the
 * progress dialog closes with an error toast. setUp and tearDown set and clear the backend.url
 * property around each test.
 */
package com.smart.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.smart.base.CommonDialogWithTitle;
import com.smart.system.SettingActivity;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.UserApi;

/** The update check from the settings screen: up to date, or a release downloaded and offered for install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	private Activity activity;

	@Before
	public void setUp() {
		// Backend.start(0) lets the backend pick a port and returns it, and that port goes into
		// the URL the app reads.
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0));
		// Storage is mounted by default so downloads can proceed; the last test overrides this.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		Backend.stop();
		System.clearProperty("backend.url");
	}

	/**
	 * Polls up to 200 times, sleeping 25 ms and then running the main looper's pending tasks,
	 * because the network runs on other threads. It does not fail on timeout, so each caller
	 * asserts afterwards.
	 */
	private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void upToDateShowsToast() throws Exception {
		activity.findViewById(R.id.app_version_layout).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.string_1238), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newReleaseDownloadsAndAsksToInstall() throws Exception {
		// With a release published, the settings click leads to a dialog instead of the up-to-date
		// toast.
		UserApi.publishRelease("9.9", "更快的定位", 0, false);
		activity.findViewById(R.id.app_version_layout).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialogWithTitle);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("更快的定位", ((TextView) dialog.findViewById(R.id.content_textview)).getText().toString());
		dialog.findViewById(R.id.right_textview).performClick();
		// peekNextStartedActivity leaves the intent queued, so the next line can still take it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().toString().endsWith("paobuzhinan.apk"));
	}

	@Test
	public void downloadWithoutStorageClosesTheProgressWithAnError() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		UserApi.publishRelease("9.9", "更快的定位", 0, false);
		activity.findViewById(R.id.app_version_layout).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialogWithTitle);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_textview).performClick();
		// The dialog showing right after accepting is taken as the progress dialog, and the test
		// waits for it to close.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertFalse(progress.isShowing());
		assertEquals(activity.getString(R.string.string_1325), ShadowToast.getTextOfLatestToast());
	}
}
