/*
 * Base GPS callback with an empty body; subclasses override onGpsLocationChanged to act on each
 * update.
 */
package com.smart.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.smart.newsportting.LatLngState;

public class GpsLocationChangeListener implements LdListener {
	public void onGpsLocationChanged(LatLngState latLngState, AMapLocation aMapLocation, LatLng lastLatLng,
			double distance, double speed) {
	}
}
