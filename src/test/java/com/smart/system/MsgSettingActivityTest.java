package com.smart.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.smart.util.PrefUtil;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D3: the sound and vibration switches are kept over a restart. */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

	@After
	public void tearDown() {
		Steps.stop();
	}


	@Test
	public void switchesSurviveARestart() {
		Steps.freshApp("1001");
		Activity settings = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
		assertEquals(R.drawable.switch_on, resId(settings, R.id.sound_btn));
		settings.findViewById(R.id.sound_btn).performClick();
		settings.findViewById(R.id.viberate_btn).performClick();
		settings.findViewById(R.id.viberate_btn).performClick();

		Activity again = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
		assertEquals(R.drawable.switch_off, resId(again, R.id.sound_btn));
		assertEquals(R.drawable.switch_on, resId(again, R.id.viberate_btn));
		assertEquals(0, PrefUtil.instance().getIntPref("sound", 1));
	}

	private static int resId(Activity activity, int viewId) {
		return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}
}
