// Stand-in for the AMap map SDK (com.amap.api.maps), which can't be had. The distance is computed for real.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
	private static final double EARTH_RADIUS = 6371000d;

	/** Great-circle (haversine) distance in metres on a sphere of radius 6371 km. */
	public static float calculateLineDistance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(h))));
	}
}
