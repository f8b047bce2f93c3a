package com.smart.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.smart.application.IApplication;
import com.smart.system.VoiceTipValue;

import java.util.Locale;

/**
 * 语音播报：把要说的话交给系统的 TextToSpeech，按语音设置选男声/女声（音调），
 * 播完后回调 VoiceListenerListener。
 */
public class BaiduVoice {

	private static BaiduVoice baiduVoice = null;
	private TextToSpeech tts = null;
	private boolean paused = false;
	private VoiceListenerListener voiceListenerListener = null;

	public interface VoiceListenerListener {
		void onSpeakFinished();
	}

	public static BaiduVoice getInstance() {
		if (baiduVoice == null) {
			baiduVoice = new BaiduVoice();
		}
		return baiduVoice;
	}

	public void init(Context context) {
		if (tts != null) {
			return;
		}
		tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					tts.setLanguage(Locale.CHINESE);
				}
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
			}

			@Override
			public void onDone(String utteranceId) {
				if (voiceListenerListener != null) {
					voiceListenerListener.onSpeakFinished();
				}
			}

			@Override
			public void onError(String utteranceId) {
				onDone(utteranceId);
			}
		});
	}

	/**
	 * @param speakable	为 false 或暂停（来电）时不播报
	 */
	public void speak(boolean speakable, String text) {
		if (!speakable || paused || TextUtils.isEmpty(text)) {
			return;
		}
		init(IApplication.getInstance());
		// 0:男声 1:女声
		tts.setPitch(VoiceTipValue.getVoiceTipValue().getVoice_sex() == 0 ? 0.8f : 1.2f);
		tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.currentTimeMillis()));
	}

	public void cancel() {
		if (tts != null) {
			tts.stop();
		}
	}

	public void pause() {
		paused = true;
		cancel();
	}

	public void resume() {
		paused = false;
	}

	public void releaseSynthesizer() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
	}

	public void setVoiceListenerListener(VoiceListenerListener voiceListenerListener) {
		this.voiceListenerListener = voiceListenerListener;
	}
}
