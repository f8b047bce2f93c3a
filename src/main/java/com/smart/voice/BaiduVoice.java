/*
 * A singleton around the platform TextToSpeech. init binds the engine once, and speak appends text
 * to the queue with a pitch taken from the voice setting. Text spoken before the engine is ready
 * waits in pendingTexts until onInit. pause blocks speaking and drops queued speech until resume.
 * releaseSynthesizer shuts the engine down, so the next speak binds a fresh one.
 */
package com.smart.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.smart.application.IApplication;
import com.smart.system.VoiceTipValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报：把要说的话交给系统的 TextToSpeech，按语音设置选男声/女声（音调），
 * 播完后回调 VoiceListenerListener。
 */
public class BaiduVoice {

	private static BaiduVoice baiduVoice = null;
	private TextToSpeech tts = null;
	private boolean paused = false;
	/**
	 * Set in onInit whatever the outcome, so text is held only while the engine is still binding.
	 */
	private boolean ready = false;
	private final List<String> pendingTexts = new ArrayList<String>();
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
				ready = true;
				if (status == TextToSpeech.SUCCESS) {
					tts.setLanguage(Locale.CHINESE);
					for (String pending : pendingTexts) {
						doSpeak(pending);
					}
				}
				// Cleared on a failed init as well, so held text is dropped then.
				pendingTexts.clear();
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
				// An error also reports finished, so a listener waiting for the end of speech
				// still hears back.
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
		// 引擎尚未连上时 speak 返回 ERROR，先存起来，onInit 时再播
		if (doSpeak(text) == TextToSpeech.ERROR && !ready) {
			// Kept only before onInit; once the engine is ready, a failed speak is simply lost.
			pendingTexts.add(text);
		}
	}

	private int doSpeak(String text) {
		// 0:男声 1:女声
		tts.setPitch(VoiceTipValue.getVoiceTipValue().getVoice_sex() == 0 ? 0.8f : 1.2f);
		// QUEUE_ADD plays after any speech in progress. The current time in milliseconds serves as
		// the utterance id.
		return tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.currentTimeMillis()));
	}

	public void cancel() {
		pendingTexts.clear();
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
			ready = false;
			pendingTexts.clear();
		}
	}

	public void setVoiceListenerListener(VoiceListenerListener voiceListenerListener) {
		this.voiceListenerListener = voiceListenerListener;
	}
}
