/*
 * Opens the heart-rate range screen from the edit screen and checks that its rows stay locked
 * until custom rates are switched on. It then edits the resting rate on the wheel screen, saves,
 * and checks the backend's user record. The wheel screen's result is passed back with
 * receiveResult, because each activity is built on its own.
 */
package com.smart.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.smart.wheelview.WheelView;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Custom heart rates switched on, the resting rate edited, the ranges saved on the backend. */
@RunWith(RobolectricTestRunner.class)
public class HrRangeEditActivityTest {

	@After
	public void tearDown() {
		UserTestSupport.stopBackend();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void restingRateEditedAndSaved() throws Exception {
		UserTestSupport.startBackend();
		JSONObject user = UserTestSupport.login("13900004001", "心率");
		Activity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		edit.findViewById(R.id.hr_layout).performClick();
		Activity range = Robolectric.buildActivity(HrRangeEditActivity.class,
				UserTestSupport.nextStarted(edit, HrRangeEditActivity.class)).setup().get();
		String bpm = " " + range.getString(R.string.times_per_minute);
		// A new user starts with a resting rate of 70, shown with the per-minute label after a
		// space.
		assertEquals("70" + bpm, text(range, R.id.quiet_hr_textview));

		// rows are locked until custom rates are switched on
		range.findViewById(R.id.quiet_hr_layout).performClick();
		assertNull(shadowOf(range).getNextStartedActivity());
		range.findViewById(R.id.hr_set_btn).performClick();
		// Switching custom rates on asks for confirmation, accepted with the left button. Idling
		// lets the change apply before the row is clicked again.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		range.findViewById(R.id.quiet_hr_layout).performClick();
		Intent toEdit = UserTestSupport.nextStarted(range, EditHrActivity.class);
		// The resting row passes isMinHr as 1, checked against a default of 0 so a missing extra
		// fails.
		assertEquals(1, toEdit.getIntExtra("isMinHr", 0));
		Activity editHr = Robolectric.buildActivity(EditHrActivity.class, toEdit).setup().get();
		((WheelView) editHr.findViewById(R.id.wheelview)).setCurrentItem(5);
		// Item 5 of the wheel is expected to read 65. The result label updates through the main
		// looper, so the test waits for it.
		UserTestSupport.waitFor(() -> ("65" + bpm).equals(text(editHr, R.id.result_textview)));
		editHr.findViewById(R.id.common_title_right_btn).performClick();
		// The wheel screen's result code and intent are handed to the range screen as the answer
		// to the intent that started the wheel screen.
		shadowOf(range).receiveResult(toEdit, shadowOf(editHr).getResultCode(), shadowOf(editHr).getResultIntent());
		assertEquals("65" + bpm, text(range, R.id.quiet_hr_textview));

		range.findViewById(R.id.common_title_right_btn).performClick();
		String saved = range.getString(R.string.string_1204);
		UserTestSupport.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(saved, ShadowToast.getTextOfLatestToast());
		assertEquals("65", user.getString("quiet_hr"));
		// Saving stores both the new resting rate and the custom flag, as strings.
		assertEquals("1", user.getString("is_custom_hr"));
	}
}
