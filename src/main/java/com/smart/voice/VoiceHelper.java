/*
 * Turns workout events into spoken prompts through BaiduVoice, and callers share one instance from
 * getInstance. Each speak_ method first checks the voice switch in VoiceTipValue. The in-workout
 * prompts also check SportState.is_sport_now, and the instance keeps flags, counters and a
 * timestamp so repeatable events are announced once or at a limited rate. onSportStart must run at
 * the start of each workout to re-arm the heart-rate prompts. speak_break_the_record only builds
 * record text and leaves speaking to its caller.
 */
package com.smart.voice;

import android.util.SparseIntArray;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.newsport.SportParam;
import com.smart.newsportting.SportState;
import com.smart.sport.TopRecord;
import com.smart.system.VoiceTipValue;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.utils.lib.ss.common.MathUtil;

import java.text.MessageFormat;

public class VoiceHelper {

	/**
	 * 90 minutes in seconds. speak_bushui tests for exact equality, so the prompt fires only if a
	 * call arrives with exactly 5400.
	 */
	private static final int TIME_MINUTE_90 = 90 * 60;

	private static VoiceHelper voiceHelper = null;

	/**
	 * Once set, the phone low-battery warning is not repeated, and onSportStart does not clear it.
	 */
	private boolean is_battery_low_speaked = false;
	
	private boolean is_dev_battery_low_speaked = false;
	
	/**
	 * A value of 0 allows the heart-rate exception prompt and 1 blocks it until onSportStart
	 * resets it. speak_hr_check_normal uses its own counter the same way.
	 */
	private int hr_except_speak_count = 0;

	private int hr_normal_speak_count = 0;
	
	/**
	 * Seconds since the epoch of the last disconnect prompt. Because it starts at 0, the first
	 * disconnect is spoken at once.
	 */
	private long last_speak_time = 0;
	
	/**
	 * Set by speak_onBleDisconnected so that speak_onBleConnected announces only a reconnection
	 * that followed a disconnect during sport.
	 */
	private boolean is_disconnected_on_sport = false;
	

	public static VoiceHelper getInstance() {
		if (voiceHelper == null) {
			voiceHelper = new VoiceHelper();
		}
		return voiceHelper;
	}

	private boolean isVoiceOpen() {
		// A stored sound value of 0 means prompts are on, and any other value silences them.
		return VoiceTipValue.getVoiceTipValue().getSound_is_open() == 0;
	}

	public void speak_onSportStart() {
		if (isVoiceOpen()) {
			// 开始提示运动模式
			switch (SportParam.SPORT_TYPE) {
				case 1:
					BaiduVoice.getInstance().speak(true, getString(R.string.voice_string_001));
					break;
				case 2:
					// TARGET_DISTANCE is in meters and is converted to kilometers before being
					// spelled out as text.
					String text_1 = Number2Text.double2Text(MathUtil.meter2Km(SportParam.TARGET_DISTANCE));
					BaiduVoice.getInstance().speak(true, MessageFormat.format(getString(R.string.voice_string_002),text_1));
					break;
				case 3:
					// Integer division drops leftover seconds, so a 150 s target is announced as 2
					// minutes. Sport types other than 1 to 3 get no start prompt.
					int min = SportParam.TARGET_TIME / 60;
					BaiduVoice.getInstance().speak(true, MessageFormat.format(getString(R.string.voice_string_003),min));
					break;
			}
		}
	}

	public void speak_bushui(int time) {
		// 跑动达到90分钟
		if (time == TIME_MINUTE_90 && isVoiceOpen()) {
			BaiduVoice.getInstance().speak(true, getString(R.string.voice_string_004));
		}
	}

	public void speak_onBatteryLow(int level) {
		// 手机电池电量小于等于10%
		if (level <= 10 && SportState.is_sport_now && !is_battery_low_speaked) {
			if (!isVoiceOpen()) {
				// The flag is set even when voice is off, so turning voice on later in the workout
				// will not bring this warning back.
				is_battery_low_speaked = true;
			}else{
				is_battery_low_speaked = true;
				BaiduVoice.getInstance().speak(true, MessageFormat.format(getString(R.string.voice_string_005),level));
			}
		}
	}
	public void speak_onDevBatteryLow(int level) {
		// 设备电池电量小于等于10%
		if (level <= 10 && SportState.is_sport_now && !is_dev_battery_low_speaked) {
			if (!isVoiceOpen()) {
				// As with the phone battery, the device warning is marked done even when muted.
				// Both warnings share the same message text.
				is_dev_battery_low_speaked = true;
			}else{
				is_dev_battery_low_speaked = true;
				BaiduVoice.getInstance().speak(true, MessageFormat.format(getString(R.string.voice_string_005),level));
			}
		}
	}

	public void speak_hr_check_exception() {
		if (SportState.is_sport_now && hr_except_speak_count <= 0 && isVoiceOpen()) {
			hr_except_speak_count = 1;
			// 心率检测异常
			BaiduVoice.getInstance().speak(true, getString(R.string.voice_string_007));
		}
	}

	public void speak_hr_check_normal() {
		if (SportState.is_sport_now && hr_normal_speak_count <= 0 && isVoiceOpen()) {
			hr_normal_speak_count = 1;
			// 心率检测正常
			BaiduVoice.getInstance().speak(true, getString(R.string.voice_string_008));
		}
	}

	/**
	 * 运动开始的时候调用,重置心率提示计数
	 */
	public void onSportStart() {
		hr_except_speak_count = 0;
		hr_normal_speak_count = 0;
	}

	public void speak_onBleDisconnected(){
		if (SportState.need_handle_dev_data && SportState.is_sport_now){
			is_disconnected_on_sport = true;
			// Whole seconds, to match last_speak_time. After a prompt at 100 s, further
			// disconnects stay silent until 105 s, though the disconnect flag above is still set.
			long c_time = System.currentTimeMillis() / 1000;
			if (c_time - last_speak_time >= 5){
				last_speak_time = c_time;
				if (VoiceTipValue.getVoiceTipValue().getSound_is_open() == 0) {
					BaiduVoice.getInstance().speak(true, getString(R.string.voice_string_009));
				}
			}
		}
	}
	public void speak_onBleConnected(){
		if (SportState.need_handle_dev_data && SportState.is_sport_now && is_disconnected_on_sport){
			// 连接
			if (VoiceTipValue.getVoiceTipValue().getSound_is_open()==0) {
				BaiduVoice.getInstance().speak(true,getString(R.string.voice_string_010));
			}
		}
	}

	/**
	 * Checks only the longest distance bracket reached: at or above 42000 m it uses record type 7
	 * and array key 4, 21000 m type 6 and key 3, 10000 m type 5 and key 2, 5000 m type 4 and key
	 * 1. It returns text when no record exists (0) or the new split is shorter. For example, 10500
	 * m with a record of 3600 s and a split of 3500 s returns the voice_string_013 text with 3500
	 * s. Otherwise, and below 5000 m, it returns null.
	 */
	public String speak_break_the_record(double distance, SparseIntArray malasongArray) {
		if (distance >= 42000){
			int top_time = TopRecord.getTopRecordDurationByType(7);
			// A missing key reads as 0, which never beats an existing record.
			int mala_time = malasongArray.get(4, 0);
			if (top_time == 0 || (mala_time > 0 && mala_time < top_time)){
				return MessageFormat.format(getString(R.string.voice_string_011), DateUtil.seconds2HHmmssText(mala_time));
			}
		}else if (distance >= 21000){
			int top_time = TopRecord.getTopRecordDurationByType(6);
			int mala_time = malasongArray.get(3, 0);
			if (top_time == 0 || (mala_time > 0 && mala_time < top_time)){
				return MessageFormat.format(getString(R.string.voice_string_012), DateUtil.seconds2HHmmssText(mala_time));
			}
		}else if (distance >= 10000){
			int top_time = TopRecord.getTopRecordDurationByType(5);
			int mala_time = malasongArray.get(2, 0);
			if (top_time == 0 || (mala_time > 0 && mala_time < top_time)){
				return MessageFormat.format(getString(R.string.voice_string_013), DateUtil.seconds2HHmmssText(mala_time));
			}
		}else if (distance >= 5000){
			int top_time = TopRecord.getTopRecordDurationByType(4);
			int mala_time = malasongArray.get(1, 0);
			if (top_time == 0 || (mala_time > 0 && mala_time < top_time)){
				return MessageFormat.format(getString(R.string.voice_string_014), DateUtil.seconds2HHmmssText(mala_time));
			}
		}
		return null;
	}

	/**
	 * Resolves text through the application instance, so no caller has to pass a Context.
	 */
	private String getString(int resId){
		return IApplication.getInstance().getString(resId);
	}
	
}
