/*
 * Live running screen that turns step counts received over Bluetooth into total steps, cadence,
 * distance and pace, shown next to an elapsed-time counter. BLE data and timer ticks are posted to
 * one Handler on the main looper, so all counters and views change on the UI thread. Each step
 * message adds to the running total. calPitch then computes the cadence, calDistance uses it to
 * look up the stride, and calPace uses the new distance together with the seconds counter. The
 * timer and the BLE listener start in onStart and are released in onDestroy.
 */
package com.smart.dev;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.valnoria.paobuzhinan.R;
import com.sdk.ble.BleDataReceiveListener;
import com.sdk.ble.u.BleCallBackContrl;
import com.smart.base.BaseActivitiy;
import com.smart.base.CustomFontTextView;
import com.smart.sport.ScheduleRun;
import com.smart.sport.SportsStride;
import com.smart.sport.StrideHelper;
import com.smart.util.DateUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.MathUtil;

/**
 * Description:Skechers 实时数据页面
 */
public class SkechersDataActivity extends BaseActivitiy {
	
	/**
	 * 步数 TextView
	 */
	private CustomFontTextView steps_count_textView = null;
	
	/**
	 * 距离 TextView
	 */
	private CustomFontTextView distance_textView = null;

	/**
	 * 时间 TextView
	 */
	private CustomFontTextView duration_textView = null;
	
	/**
	 * 配速 TextView
	 */
	private CustomFontTextView pace_textView = null;
	
	/**
	 * 步频 TextView
	 */
	private CustomFontTextView pitch_textView = null;
	
	private CustomFontTextView step_length_textView = null;
	
	private CustomFontTextView step_duration_textView = null;
	
	private CustomFontTextView tengkong_duration_textView = null;
	
	private CustomFontTextView taijiao_height_textView = null;
	
	private CustomFontTextView baijiao_jaodu_textView = null;
	
	private CustomFontTextView vertical_fudu_textView = null;
	
	private CustomFontTextView foot_length_textView = null;
	
	private CustomFontTextView jiaodi_yali_textView = null;
	
	
	/**
	 * Handler
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message what 0 carries a step increment as text in obj, and what 1 is a timer tick.
			switch (msg.what) {
				case 0:
					String steps = String.valueOf(msg.obj);
					onStepsChag(steps);
					break;
				case 1:
					onTimeFlip();
					break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.skechers_data_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
	}
	
	@Override
	protected void initViews() {
		
		steps_count_textView = (CustomFontTextView) findViewById(R.id.steps_count_textView);
		distance_textView = (CustomFontTextView) findViewById(R.id.distance_textView);
		duration_textView = (CustomFontTextView) findViewById(R.id.duration_textView);
		pace_textView = (CustomFontTextView) findViewById(R.id.pace_textView);
		pitch_textView = (CustomFontTextView) findViewById(R.id.pitch_textView);
		
	}
	
	@Override
	protected void initListener() {
		findViewById(R.id.close_imageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	int step_count = 0;
	
	/**
	 * description: 记录步数
	 */
	private void onStepsChag(String steps) {
		// Only non-empty text made entirely of digits is counted, so a payload such as "-5" or
		// "abc" is dropped.
		if(!TextUtils.isEmpty(steps) && TextUtils.isDigitsOnly(steps)){
			
			int step = Integer.valueOf(steps);
			
			// Each payload is an increment and not a running total: values 3 and then 4 give a
			// step_count of 7.
			step_count = step_count + step;
			
			steps_count_textView.setText(String.valueOf(step_count));
			
			calPitch(step);
			
		}
	}
	
	
	
	/**
	 * Maps each elapsed second to the cumulative step total at that second. put overwrites, so
	 * when several messages arrive within one second only the last total is kept.
	 */
	SparseIntArray array = new SparseIntArray(61);
	
	int pitch = 0;
	
	/**
	 * description: 计算步频
	 */
	private void calPitch(int step) {
		
		array.put(time_counter, step_count);
		
		// For the first 60 seconds the cadence is extrapolated from the average so far: 80 steps
		// at second 30 gives 80 * 60/30 = 160 steps per minute.
		if(time_counter < 61) {
			
			double second_double = MathUtil.divide(60.0, time_counter);
			double min_total_steps_double = MathUtil.multiply(step_count, second_double);
			pitch = MathUtil.double2Integer(min_total_steps_double);
			
		} else {
			
			int last_second_past = time_counter - 60;
			
			// Drops the oldest samples while the next one is still at or before the cutoff. This
			// leaves at index 0 the newest sample that is no later than 60 seconds ago. For
			// example, at second 100 with keys 38 and 41, the cutoff is 40 and key 38 stays.
			while(array.size() > 1 && array.keyAt(1) <= last_second_past) {
				array.delete(array.keyAt(0));
			}
			
			// If every remaining sample is newer than the cutoff, nothing is subtracted and the
			// whole total counts as the last minute's steps.
			int last_second_past_total_steps = array.keyAt(0) <= last_second_past ? array.valueAt(0) : 0;
			
			int min_steps = step_count - last_second_past_total_steps;
			
			pitch = min_steps;
			
			ILog.e("-----计算步频-----:: " + last_second_past + " 前面值： " + last_second_past_total_steps);
			
		}
		
		pitch_textView.setText(String.valueOf(pitch));
		
		ILog.e("-----计算步频-----:: " + step + "  总步数：" + step_count + " 步频： " + pitch + "  长度： " + array.size());
		
		calDistance(step ,pitch);
		
		calPace();
		
	}
	
	
	//--步幅表--
	private SparseArray<Double> strideArray = null;
	
	
	private double distance = 0.0;
	
	
	/**
	 * description: 计算距离
	 */
	private void calDistance(int step, int pitch) {
		
		if(null == strideArray) {
			strideArray = SportsStride.getStrides();
		}
		
		if(null != strideArray) {
			// The stride is looked up by cadence, and cadences missing from the table use
			// StrideHelper's default for that cadence. Distance is updated only when the table has
			// loaded, and each update adds steps times stride in metres.
			double stride = strideArray.get(pitch, StrideHelper.getDefValue(pitch));
			double distance_per_once = MathUtil.multiply(step, stride);
			distance = MathUtil.add(distance, distance_per_once);
			distance_textView.setText(String.valueOf(MathUtil.meter2Km(distance)));
			
			ILog.e("-----计算距离-----:: " + stride + "  : " + distance_per_once);
		}
	}
	
	private int last_km_time = 0;
	
	private int current_km = 1;
	
	private SparseIntArray km_array = new SparseIntArray();
	
	int pace_time = 0;
	
	/**
	 * description: 计算配速
	 */
	private void calPace() {
		
		int km_range = current_km * 1000;
		
		// Distance in metres is compared with the end of the current kilometre, for example 2000
		// while current_km is 2.
		if(distance < km_range) {
			
			int km = current_km-1;
			// These are the metres covered inside the current kilometre. Zero means no progress
			// yet, so the pace shown before stays on screen.
			double meters_left = MathUtil.subtract(distance, km*1000);
			double abs_distance = Math.abs(meters_left);
			
			if(0 == abs_distance) {
				return;
			}
			
			int km_time_now = time_counter - last_km_time;
			
			// Projects the time for a full kilometre from the progress so far: 250 m in 90 s gives
			// 1000/250 * 90 = 360 s.
			double km_double = MathUtil.divide(1000.0, abs_distance);
			double km_times = MathUtil.multiply(km_double, km_time_now);
			int km_needed_seconds = MathUtil.double2Integer(km_times);
			
			pace_time = km_needed_seconds;
			
		} else {
			
			// On reaching the kilometre mark, the pace is the actual time taken for that
			// kilometre, and last_km_time restarts the count. Only one kilometre advances per
			// call.
			current_km++;
			
			int km_time_now = time_counter - last_km_time;
			
			// remember when this kilometre was completed
			last_km_time = time_counter;
			
			pace_time = km_time_now;
			
			
		}
		
		// Projections of 5000 s or more, which arise when little distance has been covered, are
		// shown as 0.
		pace_time = pace_time >= 5000 ? 0 : pace_time;
		
		pace_textView.setText(DateUtil.seconds2RunningPace(pace_time));
		
	}
	
	
	private ScheduleRun scheduleRun = null;
	
	private void startTimer() {
		// Stopping first keeps repeated onStart calls from leaving an older timer running.
		stopTimer();
		scheduleRun = new ScheduleRun(1);
		scheduleRun.setScheduleRunListener(new ScheduleListener());
	}
	
	private void stopTimer() {
		if(null != scheduleRun) {
			scheduleRun.stop();
			scheduleRun = null;
		}
	}
	
	private int time_counter = 0;
	
	/**
	 * description: 计时器
	 */
	private void onTimeFlip() {
		
		// Each tick adds one to the elapsed-seconds counter that calPitch and calPace read.
		time_counter++;
		
		duration_textView.setText(DateUtil.secondConvert2Hour(time_counter));
		
	}
	
	BleDataReceiveListener bleDataReceiveListener = new BleDataReceiveListener() {
		@Override
		public void onDataReceived(int dev_type, int data_type, String address, String value) {
			switch (data_type) {
			// Data type 9 carries the step increment, which is posted to the handler so that
			// counting happens on the main thread.
			case 9:
				
				handler.obtainMessage(0, value).sendToTarget();
				
				break;
			}
		}
	};
	
	class ScheduleListener extends ScheduleRun.ScheduleRunListener {

		@Override
		public void onTimeFlip() {
			handler.sendEmptyMessage(1);
		}
		
	}
	
	
	private void registerBleListener() {
		BleCallBackContrl.getInstance().addDataReceiveListener(bleDataReceiveListener);
	}
	
	private void unRegisterBleListener() {
		BleCallBackContrl.getInstance().removeDataReceiveListener(bleDataReceiveListener);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		startTimer();
		registerBleListener();
	}
	
	
	@Override
	protected void onDestroy() {
		// The timer and the BLE listener are released before the base teardown, so no new ticks or
		// step data are posted after destruction.
		stopTimer();
		unRegisterBleListener();
		super.onDestroy();
	}
	
}
