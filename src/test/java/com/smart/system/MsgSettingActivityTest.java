/*
 * Toggles the sound and vibration switches on MsgSettingActivity, then builds a second instance to
 * check that the switch images and the stored sound preference carried over. It then hands a push
 * message to PushMsgHelper and checks the notification it posted. Steps.freshApp is given 1001
 * before anything is built, and Steps.stop runs after the test.
 */
package com.smart.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ImageView;

import com.smart.push.PushMsgHelper;
import com.smart.util.PrefUtil;
import com.valnoria.paobuzhinan.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sound and vibration switches are kept over a restart, and the next notification follows them. */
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
		// Sound goes from on to off with one click. Vibration is clicked twice, and the second
		// screen must show it on.
		settings.findViewById(R.id.sound_btn).performClick();
		settings.findViewById(R.id.viberate_btn).performClick();
		settings.findViewById(R.id.viberate_btn).performClick();

		Activity again = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
		assertEquals(R.drawable.switch_off, resId(again, R.id.sound_btn));
		assertEquals(R.drawable.switch_on, resId(again, R.id.viberate_btn));
		// The default of 1 makes this check fail if nothing was stored under sound.
		assertEquals(0, PrefUtil.instance().getIntPref("sound", 1));

		// Vibration is switched off just before the push, so the notification must carry no
		// vibrate pattern and no DEFAULT_SOUND bit.
		again.findViewById(R.id.viberate_btn).performClick();
		PushMsgHelper.getInstance().handlePushMsg(again, true, "{\"id\":5,\"systype\":\"newPlan\",\"content\":\"周六慢跑十公里\"}", false);
		NotificationManager manager = (NotificationManager) again.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertNull(notification.vibrate);
		assertEquals(0, notification.defaults & Notification.DEFAULT_SOUND);
	}

	private static int resId(Activity activity, int viewId) {
		// getCreatedFromResId gives the resource the ImageView's drawable was loaded from, so each
		// switch reads as switch_on or switch_off.
		return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
	}
}
