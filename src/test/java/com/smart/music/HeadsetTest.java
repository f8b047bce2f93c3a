/*
 * Checks that a headset unplug pauses music. A local backend serves the main screen's requests. A
 * HEADSET_PLUG broadcast with state 0 is sent twice: first while the shadow audio manager reports
 * no music active, then while it reports music active. No media key may be dispatched the first
 * time, and a pause key must be dispatched the second time.
 */
package com.smart.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.smart.main.MainActivity;
import com.smart.util.PrefUtil;
import com.smart.util.Prefkey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;

import backend.Backend;

/** Music playing when the wired headset is pulled out is paused, not sent to the loudspeaker. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetTest {

	@Test
	public void pullingTheHeadsetPausesTheMusic() {
		PrefUtil.instance().setPref(Prefkey.USER_ID, "1001");
		// The port Backend.start returns is written into the backend.url property.
		System.setProperty("backend.url", "http://127.0.0.1:" + Backend.start(0)); // the main screen's own requests
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ShadowAudioManager audio = shadowOf((AudioManager) main.getSystemService(Context.AUDIO_SERVICE));

		// With no music active, unplugging must dispatch no key event at all.
		audio.setIsMusicActive(false);
		main.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
		// The broadcast is delivered on the main looper, so it is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(audio.getDispatchedMediaKeyEvents().isEmpty());

		audio.setIsMusicActive(true);
		main.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Only the first dispatched key is inspected, and it must be the pause key.
		assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, audio.getDispatchedMediaKeyEvents().get(0).getKeyCode());
		controller.destroy();
		Backend.stop();
		System.clearProperty("backend.url");
	}
}
