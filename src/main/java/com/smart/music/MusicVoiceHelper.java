package com.smart.music;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.smart.application.IApplication;

/**
 * 音乐: when the wired headset is pulled out while music plays, pauses the music so that it does not
 * go on through the loudspeaker (a media pause key sent through Android's AudioManager).
 */
public class MusicVoiceHelper {

	private static MusicVoiceHelper musicVoiceHelper = null;

	public static MusicVoiceHelper getInstance() {
		if (musicVoiceHelper == null) {
			musicVoiceHelper = new MusicVoiceHelper();
		}
		return musicVoiceHelper;
	}

	public void onWiredHeadsetOff() {
		AudioManager audioManager = (AudioManager) IApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null && audioManager.isMusicActive()) {
			audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
			audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
		}
	}
}
