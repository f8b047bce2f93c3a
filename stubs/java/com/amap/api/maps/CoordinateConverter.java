// Stand-in for the AMap map SDK (com.amap.api.maps), which can't be had. The conversion is computed for
// real: a Baidu (BD-09) point becomes the map's GCJ-02 point.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {
	public enum CoordType {
		BAIDU
	}

	private static final double X_PI = Math.PI * 3000.0 / 180.0;
	private LatLng source;

	public CoordinateConverter(Context context) {
	}

	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(LatLng latLng) {
		this.source = latLng;
		return this;
	}

	public LatLng convert() {
		double x = source.longitude - 0.0065;
		double y = source.latitude - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
	}
}
