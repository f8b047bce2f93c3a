// Stand-in for the AMap location SDK (com.amap.api.location), which can't be had. It hands on to
// Android's LocationManager: GPS fixes are passed to the listener as AMapLocation; without the location
// permission it reports the SDK's error 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Asks Android only for GPS updates, at the option's interval; the location mode and network
 * settings are ignored here, whereas the AMap SDK's high-accuracy mode also uses network
 * positioning.
 */
public class AMapLocationClient {
	private final LocationManager locationManager;
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final LocationListener gpsListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (option.onceLocation) {
				stopLocation();
			}
			if (listener != null) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public AMapLocationClient(Context context) {
		locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		if (started) {
			return;
		}
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0f,
					gpsListener, Looper.getMainLooper());
			started = true;
		} catch (SecurityException e) {
			if (listener != null) {
				listener.onLocationChanged(new AMapLocation(LocationManager.GPS_PROVIDER, 12, "缺少定位权限"));
			}
		}
	}

	public void stopLocation() {
		locationManager.removeUpdates(gpsListener);
		started = false;
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
