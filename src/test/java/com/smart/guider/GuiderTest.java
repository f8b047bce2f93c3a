package com.smart.guider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.smart.main.MainActivity;
import com.smart.user.UserTestSupport;
import com.smart.util.PrefUtil;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The sport tab's guide shows on first use only and closes on a tap; page 4 takes two taps. */
@RunWith(RobolectricTestRunner.class)
public class GuiderTest {

	@After
	public void tearDown() {
		UserTestSupport.stopBackend();
	}

	@Test
	public void guideShownOnceAndClosedByTaps() throws Exception {
		UserTestSupport.startBackend();
		UserTestSupport.login("13900007001", "新手");
		PrefUtil.instance().removePref("guider"); // first use: no guide seen yet
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof GuiderDialog);
		assertEquals(main.getString(R.string.string_167), ((TextView) guide.findViewById(R.id.item_1_textView)).getText().toString());
		guide.findViewById(R.id.top_layout).performClick();
		assertFalse(guide.isShowing());

		Robolectric.buildActivity(MainActivity.class).setup();
		assertSame(guide, ShadowDialog.getLatestDialog());

		// the running screen's page: the first tap shows the second tip, the second closes
		GuiderHelper.getInstence().showGuider(main, 4);
		Dialog running = ShadowDialog.getLatestDialog();
		running.findViewById(R.id.top_layout).performClick();
		assertTrue(running.isShowing());
		assertEquals(View.VISIBLE, running.findViewById(R.id.item_2_textView).getVisibility());
		running.findViewById(R.id.top_layout).performClick();
		assertFalse(running.isShowing());
	}
}
