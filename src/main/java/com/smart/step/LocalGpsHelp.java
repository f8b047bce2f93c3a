/*
 * A lazily created singleton that, once fine-location permission is held, listens to GPS fixes and
 * satellite status. It caches the latest latitude, longitude and speed for the getters and
 * broadcasts provider on/off events and a signal level from 1 to 3. startGps either starts at once
 * or asks for permission with request code 100. The host activity must pass its permission result
 * to onRequestPermissionsResult, which starts GPS if access was granted. The satellite listener
 * sets gpsUsedInFix, which getAccuracy reads on every location fix to choose the level.
 */
package com.smart.step;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.smart.application.IApplication;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;

import java.util.Iterator;

public class LocalGpsHelp {

	public static LocalGpsHelp localGpsHelp = null;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static LocalGpsHelp getInstance() {
		if (localGpsHelp == null) {
			localGpsHelp = new LocalGpsHelp();
		}
		return localGpsHelp;
	}

	private LocationManager locationManager;
	/**
	 * Both coordinates stay 0 until the first fix arrives, so the getters return 0 before then.
	 */
	double tempLatitude = 0;
	double tempLongitude = 0;
	private float currentSpeed = 0f;
	/**
	 * Minimum time in milliseconds between location updates.
	 */
	private static final int GPS_UPDATE_INTERNAL = 1000;

	public void startGps(Context context) {
		int hasPermission = ContextCompat.checkSelfPermission(context,
				android.Manifest.permission.ACCESS_FINE_LOCATION);
		if (hasPermission != PackageManager.PERMISSION_GRANTED) {
			// The context is cast to Activity here, so it must be one whenever permission is
			// missing. The answer comes back to that activity under code 100.
			ActivityCompat.requestPermissions((Activity) context,
					new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION },
					100);
		} else {
			startGPS();
		}
	}

	private void startGPS() {
		// Uses the application context, so this step needs no Activity.
		locationManager = (LocationManager) IApplication.getInstance()
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return;
		}

		int hasPermission = ContextCompat.checkSelfPermission(
				IApplication.getInstance(),
				android.Manifest.permission.ACCESS_FINE_LOCATION);
		if (hasPermission == PackageManager.PERMISSION_GRANTED) {
			/**
			 * 获取最新的定位信息
			 */
			String provider = locationManager.getBestProvider(getCriteria(),
					true);
			// The best provider is chosen from getCriteria, but its last location is only printed.
			Location location = locationManager.getLastKnownLocation(provider);
			System.out.println(location == null ? "" : location.getSpeed());
			try {
				// Updates always come from GPS_PROVIDER rather than the chosen provider: at most
				// one per second, and only after moving 1 metre.
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, GPS_UPDATE_INTERNAL,
						1.0f, listener);
				// If registration throws, the exception is swallowed and no listeners remain
				// active.
				locationManager.addGpsStatusListener(gpsListener);
			} catch (Exception e) {
			}
		}
	}

	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case 100:
			int hasPermission = ContextCompat.checkSelfPermission(
					IApplication.getInstance(),
					android.Manifest.permission.ACCESS_FINE_LOCATION);
			if (hasPermission == PackageManager.PERMISSION_GRANTED) {
				startGPS();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 监听卫星状态
	 */
	// 是否收到了卫星；
	boolean gpsUsedInFix = false;
	GpsStatus.Listener gpsListener = new GpsStatus.Listener() {
		public void onGpsStatusChanged(int event) {
			ContextCompat.checkSelfPermission(
					IApplication.getInstance(),
					android.Manifest.permission.ACCESS_FINE_LOCATION);

			// Every status event recounts satellites, and a single one used in the fix makes
			// gpsUsedInFix true. For example, with 3 satellites of which 1 is used, the flag is
			// true.
			GpsStatus status = locationManager.getGpsStatus(null);
			Iterable<GpsSatellite> satellites = status.getSatellites();
			Iterator<GpsSatellite> iterator = satellites.iterator();
			int count = 0;
			while (iterator.hasNext()) {
				GpsSatellite gpsSatellite = iterator.next();
				gpsSatellite.getAzimuth();
				gpsSatellite.getElevation();
				gpsSatellite.getPrn();
				gpsSatellite.getSnr();
				gpsSatellite.hasAlmanac();
				gpsSatellite.hasEphemeris();
				boolean usedInFix = gpsSatellite.usedInFix();
				if (usedInFix)
					count++;
			}
			gpsUsedInFix = (count > 0);
			switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:

				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

				break;

			case GpsStatus.GPS_EVENT_STARTED:

				break;

			case GpsStatus.GPS_EVENT_STOPPED:

				break;
			}
		}

	};

	/**
	 * 监听GPS状态的变化
	 */
	LocationListener listener = new LocationListener() {

		/**
		 * 状态变更监听
		 */
		@Override
		public void onStatusChanged(String s, int i, Bundle bundle) {
			switch (i) {
			case LocationProvider.AVAILABLE:
				ILog.e("-------------AVAILABLE-----------------");
				break;
			case LocationProvider.OUT_OF_SERVICE:
				ILog.e("-------------OUT_OF_SERVICE-----------------");
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				ILog.e("-------------TEMPORARILY_UNAVAILABLE-----------------");
				break;
			}

		}

		@Override
		public void onProviderEnabled(String provider) {
			ILog.e("-------------onProviderEnabled-----------------:: "
					+ provider);
			// Other components learn of provider changes through these broadcast actions.
			BroadcastUtil.sendBroadcast("LD_PBZN_gpsEnabled");
		}

		@Override
		public void onProviderDisabled(String provider) {
			ILog.e("-------------onProviderDisabled-----------------::  "
					+ provider);
			BroadcastUtil.sendBroadcast("LD_PBZN_gpsDisabled");
		}

		/**
		 * 记录地理位置经度、纬度和速度
		 */
		@Override
		public void onLocationChanged(final Location location) {

			double latitude = location.getLatitude();// 获得纬度

			double longitude = location.getLongitude();// 获得经度

			tempLatitude = latitude;
			tempLongitude = longitude;
			// Location.getSpeed reports metres per second.
			currentSpeed = location.getSpeed();
			getAccuracy(location);
		}
	};

	/**
	 * gps精确度显示
	 */
	private void getAccuracy(Location location) {
		// A level of 3 is sent as soon as any satellite is used in the fix, whatever the accuracy.
		if (gpsUsedInFix) {
			// 确切的获知位置
			BroadcastUtil.sendBroadcast("LD_PBZN_gpsSignal1", 3);
		} else {
				float accuracy = location.getAccuracy();// 获取精确度
				// The accuracy radius in metres sets the level: 72 gives 1 and 60 gives 2.
				if (accuracy >= 68.0f) {
					BroadcastUtil.sendBroadcast("LD_PBZN_gpsSignal1", 1);
				} else if (accuracy < 68.0f && accuracy > 50.0f) {
					BroadcastUtil.sendBroadcast("LD_PBZN_gpsSignal1", 2);
				} else {
					// On this branch gpsUsedInFix is false, so a radius of 50 or less, such as 30,
					// also gives 2.
					if (gpsUsedInFix) {
						// 确切的获知位置
						BroadcastUtil.sendBroadcast("LD_PBZN_gpsSignal1", 3);
					} else {
						BroadcastUtil.sendBroadcast("LD_PBZN_gpsSignal1", 2);
					}
				}

		}
	}

	/**
	 * 定位查询条件
	 */
	private Criteria getCriteria() {
		// These criteria only affect which provider is picked for the last-known location: fine
		// accuracy, low power, no cost, and no speed, bearing or altitude.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(false);
		criteria.setBearingRequired(false);
		criteria.setAltitudeRequired(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	public double getLatitude() {
		return tempLatitude;
	}

	public double getLongitude() {
		return tempLongitude;
	}

	public float getCurrentSpeed() {
		return currentSpeed;
	}
}
