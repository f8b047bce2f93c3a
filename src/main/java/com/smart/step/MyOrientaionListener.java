/*
 * Reports the phone's heading from Android's orientation sensor between start and stop, sampled at
 * UI rate. Each reading is compared with the reading just before it, and the listener hears only
 * jumps of more than one degree.
 */
package com.smart.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器: between start and stop, reports the phone's heading (degrees from north, from Android's
 * orientation sensor) whenever it turns by more than one degree.
 */
public class MyOrientaionListener implements SensorEventListener {

	private SensorManager sensorManager = null;
	private OnOrientationListener onOrientationListener = null;
	private float lastX = 0;

	public MyOrientaionListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void start() {
		// A phone without an orientation sensor gets no registration, so no heading is ever
		// reported.
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[SensorManager.DATA_X];
		// Each reading is measured against the previous reading, not the last reported one. For
		// example, 10.0 then 10.8 reports nothing, and then 12.0 reports because it is 1.2 from
		// 10.8.
		if (Math.abs(x - lastX) > 1.0 && onOrientationListener != null) {
			onOrientationListener.onOrientationChanged(x);
		}
		lastX = x;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.onOrientationListener = onOrientationListener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
