package com.smart.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.smart.listener.CallBackControl;
import com.smart.listener.StepDetectorListener;

/**
 * 计步: listens to Android's step sensors from creation until onStop and hands each reading to the
 * registered StepDetectorListener: type 1 with the step counter's total since boot, type 2 with the
 * steps the step detector has just seen.
 */
public class StepDetectorHelper implements SensorEventListener {

	private SensorManager sensorManager = null;

	public StepDetectorHelper(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		register(Sensor.TYPE_STEP_COUNTER);
		register(Sensor.TYPE_STEP_DETECTOR);
	}

	private void register(int type) {
		Sensor sensor = sensorManager.getDefaultSensor(type);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int type = event.sensor.getType() == Sensor.TYPE_STEP_COUNTER ? 1 : 2;
		for (StepDetectorListener listener : CallBackControl.getInstance().getStepDetectorListeners()) {
			listener.onStepForwards(type, (int) event.values[0]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onStop() {
		sensorManager.unregisterListener(this);
	}
}
