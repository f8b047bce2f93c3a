// Stand-in for the AMap location SDK (com.amap.api.location), which can't be had: a fix from Android's
// LocationManager, with the SDK's error code (0 = good fix).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public static final int LOCATION_TYPE_GPS = 1;
	private int errorCode = 0;
	private String errorInfo = "success";

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocation(String provider, int errorCode, String errorInfo) {
		super(provider);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	/** Satellites used in the fix, as the GPS provider reports them in the extras. */
	public int getSatellites() {
		return getExtras() == null ? 0 : getExtras().getInt("satellites", 0);
	}

	public String getFloor() {
		return null;
	}

	public int getGpsAccuracyStatus() {
		return getSatellites() > 0 ? 1 : 0;
	}

	public int getLocationType() {
		return LOCATION_TYPE_GPS;
	}

	public String getAddress() {
		return "";
	}
}
