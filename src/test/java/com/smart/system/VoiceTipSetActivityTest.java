/*
 * Checks that the voice prompt switches and the prompt interval are stored: they are changed on
 * one instance of the settings screen and read from a freshly built one. The interval is chosen on
 * its own screen through a list dialog. The title button plays a sample through text-to-speech,
 * which is read back with Robolectric's shadow. resId turns an image view's drawable back into the
 * resource id it was loaded from, so switch states can be compared with R.drawable constants.
 */
package com.smart.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Voice prompt settings are kept, the interval is chosen in its dialog, the sample is spoken. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTipSetActivityTest {

	@After
	public void tearDown() {
		Steps.stop();
	}


	@Before
	public void setUp() {
		// Each test starts with a new backend and user 1001 logged in.
		Steps.freshApp("1001");
	}

	@Test
	public void switchAndIntervalSurviveARestartAndTheSampleIsSpoken() {
		VoiceTipSetActivity voice = Robolectric.buildActivity(VoiceTipSetActivity.class).setup().get();
		voice.findViewById(R.id.time_set_btn).performClick();
		// One click on the time switch is expected to leave it off.
		assertEquals(R.drawable.switch_off, resId(voice, R.id.time_set_btn));

		voice.findViewById(R.id.voice_interval_layout).performClick();
		Intent toInterval = shadowOf(voice).getNextStartedActivity();
		assertEquals(TtsIntervalActivity.class.getName(), toInterval.getComponent().getClassName());
		Activity interval = Robolectric.buildActivity(TtsIntervalActivity.class, toInterval).setup().get();
		interval.findViewById(R.id.tts_time_layout).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		choices.performItemClick(null, 2, 2); // 5 minutes
		// Idling one simulated second runs any delayed work that follows the choice, which is
		// expected to finish the interval screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(interval.isFinishing());

		VoiceTipSetActivity again = Robolectric.buildActivity(VoiceTipSetActivity.class).setup().get();
		assertEquals(R.drawable.switch_off, resId(again, R.id.time_set_btn));
		// A new instance proves the interval was stored: after the third choice it reads as the
		// per label, then 5, then the minute label.
		assertEquals(again.getString(R.string.per) + " 5 " + again.getString(R.string.minute_text),
				((TextView) again.findViewById(R.id.interval_value_textview)).getText().toString());

		again.findViewById(R.id.common_title_right_btn).performClick();
		String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
		assertTrue(spoken, spoken.startsWith(again.getString(R.string.listen_001)));
		// With the time switch turned off earlier, the sample is expected to start with listen_001
		// and leave out listen_002.
		assertTrue(spoken, !spoken.contains(again.getString(R.string.listen_002)));
	}

	@Test
	public void turningSpeechOffHidesTheDetails() {
		VoiceTipSetActivity voice = Robolectric.buildActivity(VoiceTipSetActivity.class).setup().get();
		voice.findViewById(R.id.voice_set_btn).performClick();
		VoiceTipSetActivity again = Robolectric.buildActivity(VoiceTipSetActivity.class).setup().get();
		assertEquals(R.drawable.switch_off, resId(again, R.id.voice_set_btn));
		// Turning speech off is expected to hide the whole detail section on the next start.
		assertEquals(android.view.View.GONE, again.findViewById(R.id.voice_set_detail_layout).getVisibility());
	}

	private static int resId(Activity activity, int viewId) {
		return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}
}
