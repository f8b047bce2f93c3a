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

import com.smart.cosmetologe.CosmetologyView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.UserApi;

/** B1: the main screen switches its tabs, offers a new release, and exits on a second back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		UserTestSupport.startBackend();
		UserTestSupport.login("13900001001", "跑者");
	}

	@After
	public void tearDown() {
		UserTestSupport.stopBackend();
	}

	@Test
	public void tabsUpdateAndBackTwice() throws Exception {
		UserApi.publishRelease("9.9", "新版本：更准的配速", 0, false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.main_viewflipper);
		GridView grid = (GridView) activity.findViewById(R.id.main_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(flipper.getCurrentView() instanceof SportMainNewView);

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(flipper.getCurrentView() instanceof NewUseMainView);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertTrue(flipper.getCurrentView() instanceof CosmetologyView);

		// 1.5 s after start: the update check finds the release
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		UserTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("新版本：更准的配速", ((TextView) dialog.findViewById(R.id.content_textview)).getText().toString());
		dialog.findViewById(R.id.left_textview).performClick();

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.press_again_to_exit_app), ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing());
		// the app ends with System.exit: caught here so the test run goes on
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		String exit = null;
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			System.setSecurityManager(before);
		}
		assertEquals("exit 0", exit);
		assertTrue(activity.isFinishing());
	}
}
