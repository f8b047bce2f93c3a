/*
 * Shows the voice-tip interval screen, where the user picks either a time or a distance interval
 * in a dialog. The current values come in as intent extras. Each pick is saved through
 * VoiceTipValue.upate, and a main-thread handler then closes the screen a quarter second later.
 */
package com.smart.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;

/**
 * 语音提示的时间间隔设置界面和语音提示距离的间隔设置界面
 * 
 */
public class TtsIntervalActivity extends BaseActivitiy {

	private int timeInterval = 0;
	private int distanceInterval = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the title view already exists if the base
		// class runs initTitle during its own setup.
		setContentView(R.layout.tts_interval_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentData() {
		// These are the defaults when the extras are absent: 0 for time and 1000 for distance. The
		// values seed the dialogs when they open.
		timeInterval = getIntent().getIntExtra("timeInterval", 0);
		distanceInterval = getIntent().getIntExtra("distanceInterval", 1000);
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText(R.string.string_1181);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	public void onTimeLayoutClick(View view) {
		TimeTtsIntervalDialog dialog = new TimeTtsIntervalDialog(context);
		dialog.show(); 
		dialog.freshViews(timeInterval);
		dialog.setTimeTtsSelectListener(new TimeTtsIntervalDialog.TimeTtsSelectListener() {
			@Override
			public void onTimeIntervalSelect(int newTimeInterval) { 
				timeInterval = newTimeInterval;
				// Picking a time interval sets interval_type to 1, which switches the tip mode to
				// time; the distance pick below sets it to 0. finish runs 250 ms later through the
				// handler rather than at once.
				update("interval_type", 1);
				update("interval_time", timeInterval);
				handler.sendEmptyMessageDelayed(0, 250);
			}
		});
		
	}
	
	public void onDisLayoutClick(View view) {
		DistanceTtsIntervalDialog dialog = new DistanceTtsIntervalDialog(context);
		dialog.show(); 
		dialog.freshViews(distanceInterval);
		dialog.setDistanceTtsSelectListener(new DistanceTtsIntervalDialog.DistanceTtsSelectListener() {
			@Override
			public void onDistanceIntervalSelect(int newDistanceInterval) { 
				distanceInterval = newDistanceInterval;
				update("interval_type", 0);
				update("interval_dis", distanceInterval);
				handler.sendEmptyMessageDelayed(0, 250);
			}
		});
	}
	
	/**
	 * Wraps one key and one value in single-element arrays for the array-based update call.
	 */
	private void update(String key, Object new_value) {
		String[] keys = {key};
		Object[] new_values = {new_value};
		VoiceTipValue.upate(keys, new_values);
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) { 
				case 0:
					finish();
					break;
				default:
					break;
			}
		}
	};
}
