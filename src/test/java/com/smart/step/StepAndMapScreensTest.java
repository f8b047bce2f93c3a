/*
 * Holds two independent screen tests. The first feeds step sensor events to CounterActivity,
 * checks the two counts it shows, and checks that destroying it leaves no sensor listeners. The
 * second feeds GPS fixes to SportActivity and records the points the screen passes to a listener
 * registered through CallBackControl. The map test runs on real time: fixes are spaced by actually
 * sleeping past six seconds while the main looper is advanced.
 */
package com.smart.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.smart.listener.CallBackControl;
import com.smart.listener.GpsLocationChangeListener;
import com.smart.newsportting.LatLngState;
import com.smart.newsportting_gd.SportActivity;
import com.valnoria.paobuzhinan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The step counter screen and the map-only run screen. */
@RunWith(RobolectricTestRunner.class)
public class StepAndMapScreensTest {

	@Test
	public void stepCounterShowsTheSensorsSteps() {
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(sensorManager);
		// Both sensor types are added before the activity is set up, so they already exist when
		// the activity starts.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
		ActivityController<CounterActivity> controller = Robolectric.buildActivity(CounterActivity.class).setup();
		CounterActivity activity = controller.get();

		// Three detector events of value 1 must show as 3. The single counter event's value 1234
		// must show unchanged.
		for (int i = 0; i < 3; i++) {
			send(sensors, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), 1f);
		}
		send(sensors, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), 1234f);
		// Runs any work the sensor callbacks posted to the main thread before the texts are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("3", ((TextView) activity.findViewById(R.id.step_detector_textView)).getText().toString());
		assertEquals("1234", ((TextView) activity.findViewById(R.id.counter_textView)).getText().toString());
		controller.destroy();
		assertTrue(sensors.getListeners().isEmpty()); // the sensors are let go with the screen
	}

	private static void send(ShadowSensorManager sensors, Sensor sensor, float value) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {value}).build());
	}

	@Test
	public void mapRunTracksItsFixes() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ActivityController<SportActivity> controller = Robolectric.buildActivity(SportActivity.class).setup();
		// the points the screen hands on to draw its track through
		List<LatLng> track = new ArrayList<LatLng>();
		CallBackControl.getInstance().addGpsListener(new GpsLocationChangeListener() {
			@Override
			public void onGpsLocationChanged(LatLngState state, AMapLocation location, LatLng latLng, double total, double per) {
				// Only points in the NORMAL state are recorded; points in any other state are
				// dropped.
				if (state == LatLngState.NORMAL) {
					track.add(latLng);
				}
			}
		});

		// the first fix anchors the track; the app takes one fix every 6 s
		fix(30.000);
		wait6s();
		fix(30.001);
		wait6s();
		fix(30.002);

		// With fixes about 6.1 s apart, 30.000 is absent and the other two latitudes must appear
		// in order, each at longitude 120.
		assertEquals(Arrays.asList(new LatLng(30.001, 120), new LatLng(30.002, 120)), track);
		controller.destroy();
	}

	private static void wait6s() throws InterruptedException {
		// This uses real wall time because fix stamps each location with System.currentTimeMillis.
		// The loop therefore sleeps about 6.1 s, 100 ms past the interval, and advances the looper
		// 50 ms on each pass so both clocks move forward.
		long end = System.currentTimeMillis() + 6100;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static void fix(double latitude) {
		// Each fix has a speed of 3 m/s, the current wall and elapsed times, and 6 under the
		// satellites extra. simulateLocation hands it to the registered location listeners, and
		// idling runs whatever they post.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(120);
		location.setSpeed(3f);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		Bundle extras = new Bundle();
		extras.putInt("satellites", 6);
		location.setExtras(extras);
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
