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
import org.robolectric.shadows.ShadowAudioManager;

/** F2: music playing when the wired headset is pulled out is paused, not sent to the loudspeaker. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetTest {

	@Test
	public void pullingTheHeadsetPausesTheMusic() {
		PrefUtil.instance().setPref(Prefkey.USER_ID, "1001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAudioManager audio = shadowOf((AudioManager) main.getSystemService(Context.AUDIO_SERVICE));

		audio.setIsMusicActive(false);
		main.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(audio.getDispatchedMediaKeyEvents().isEmpty());

		audio.setIsMusicActive(true);
		main.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, audio.getDispatchedMediaKeyEvents().get(0).getKeyCode());
	}
}
