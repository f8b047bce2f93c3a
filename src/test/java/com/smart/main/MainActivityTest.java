/*
 * Checks the main screen against a local backend. A logged-in user sees three tabs with the sport
 * view first and its first-use guide. The grid switches between the user and cosmetology views,
 * and a published release brings the update dialog once the start-up check answers. The first back
 * press shows a toast; the second calls System.exit, which catchExit turns into a
 * SecurityException while keeping the status. A config that denies the running version must make
 * the screen exit with status 0 and finish. Each test restores the earlier SecurityManager in a
 * finally block.
 */
package com.smart.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.smart.base.CommonDialogWithTitle;
import com.smart.cosmetologe.CosmetologyView;
import com.smart.data.BasicData;
import com.smart.data.SysConfig;
import com.smart.guider.GuiderDialog;
import com.smart.newsport.SportMainNewView;
import com.smart.user.NewUseMainView;
import com.smart.user.UserTestSupport;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.SystemApi;
import backend.UserApi;

/** The main screen switches its tabs, offers a new release, exits on a second back; a denied version closes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		UserTestSupport.startBackend();
	}

	@After
	public void tearDown() {
		UserTestSupport.stopBackend();
	}

	@Test
	public void tabsUpdateAndBackTwice() throws Exception {
		UserTestSupport.login("13900001001", "跑者");
		// The release published here is what the update check finds later in the test.
		UserApi.publishRelease("9.9", "新版本：更准的配速", 0, false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.main_viewflipper);
		GridView grid = (GridView) activity.findViewById(R.id.main_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(flipper.getCurrentView() instanceof SportMainNewView);
		// first use: the sport tab's guide, closed by a tap
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof GuiderDialog);
		// The guide is closed so the later latest-dialog checks can reach the update dialog.
		guide.findViewById(R.id.top_layout).performClick();

		// Grid position 0 shows the user view and position 2 the cosmetology view.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(flipper.getCurrentView() instanceof NewUseMainView);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue(flipper.getCurrentView() instanceof CosmetologyView);

		// 1.5 s after start: the update check finds the release
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		// The check's reply arrives off the main thread, so it is polled until the latest dialog
		// is the update dialog.
		UserTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialogWithTitle);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("新版本：更准的配速", ((TextView) dialog.findViewById(R.id.content_textview)).getText().toString());
		dialog.findViewById(R.id.left_textview).performClick();

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.press_again_to_exit_app), ShadowToast.getTextOfLatestToast());
		// After the first back press the activity must still be running; only the second press
		// exits.
		assertTrue(!activity.isFinishing());
		SecurityManager before = catchExit();
		try {
			// The second back press reaches System.exit, which the installed manager turns into
			// the exception caught below.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException e) {
			// the exit, stopped
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals(Integer.valueOf(0), exitStatus[0]);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deniedVersionCloses() throws Exception {
		// The deny setting goes into the backend config before initBasic fetches it, and the test
		// waits until SysConfig holds 1.0 before building the screen.
		SystemApi.config().put("denyAppVersion", "1.0");
		BasicData.initBasic(RuntimeEnvironment.getApplication());
		UserTestSupport.login("13900001002", "旧版用户");
		UserTestSupport.waitFor(() -> "1.0".equals(SysConfig.getSysConfig().getDenyAppVersion()));
		SecurityManager before = catchExit();
		try {
			// Built inside the try, because the exit can happen during setup or shortly after it.
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			UserTestSupport.waitFor(() -> exitStatus[0] != null);
			assertEquals(Integer.valueOf(0), exitStatus[0]);
			assertTrue(activity.isFinishing());
		} finally {
			System.setSecurityManager(before);
		}
	}

	/**
	 * A one-element array, so the anonymous manager can write to it; it stays null until an exit
	 * is attempted.
	 */
	private final Integer[] exitStatus = new Integer[1];

	/** The app ends with System.exit: stopped here, and its status kept, so the test run goes on. */
	private SecurityManager catchExit() {
		// The previous manager is returned so each test can restore it in its finally block.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit " + status);
			}

			// Allowing every other permission means only exits are stopped while this manager is
			// installed.
			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		return before;
	}
}
