/*
 * Walks from the main screen's user tab into settings and checks that each entry starts its
 * screen. It also checks that about and the common questions open their dialogs, and that
 * confirming logout returns to the start screen with the uid reset. assertOpens clicks one entry
 * and consumes the intent it started, so each check sees only the screen its own click opened.
 */
package com.smart.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.smart.main.MainActivity;
import com.smart.start.StartAppActivity;
import com.smart.start.WebDialog;
import com.smart.suggestion.SuggestionMainActivity;
import com.smart.util.PrefUtil;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings, reached from the user tab, open their screens, show about, and log out to the start screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@After
	public void tearDown() {
		Steps.stop();
	}


	@Test
	public void entriesAboutAndLogOut() {
		// Starts the backend and logs in user 1001 before the main screen is built.
		Steps.freshApp("1001");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView menu = (GridView) main.findViewById(R.id.main_gridview);
		menu.performItemClick(null, 0, 0); // the user tab
		main.findViewById(R.id.setting_imagView).performClick();
		// The settings screen is built from the intent that was started, not directly, so it gets
		// whatever the user tab put in that intent.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
		Activity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		assertOpens(settings, R.id.account_set_layout, NewAccountMsgActivity.class);
		assertOpens(settings, R.id.msg_set_layout, MsgSettingActivity.class);
		assertOpens(settings, R.id.voice_set_layout, VoiceTipSetActivity.class);
		assertOpens(settings, R.id.suggestion_layout, SuggestionMainActivity.class);

		settings.findViewById(R.id.about_us_layout).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutUsDialog);
		String version = ((TextView) about.findViewById(R.id.about_version_textview)).getText().toString();
		// Only the prefix is checked; on failure the assertion message shows the full version
		// text.
		assertTrue(version, version.startsWith(settings.getString(R.string.current_version)));
		about.findViewById(R.id.about_ok_textview).performClick();

		settings.findViewById(R.id.common_question_layout).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
		ShadowDialog.getLatestDialog().dismiss();

		settings.findViewById(R.id.logout_textview).performClick();
		// The logout confirmation is accepted with its left button. Afterwards the stored uid is
		// "0" and the settings screen is finishing.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
		assertEquals(StartAppActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", PrefUtil.getUid());
		assertTrue(settings.isFinishing());
	}

	private static void assertOpens(Activity from, int entry, Class<? extends Activity> screen) {
		from.findViewById(entry).performClick();
		// getNextStartedActivity removes the intent it returns, so consecutive calls each see only
		// the screen opened by the latest click.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}
}
