// Stand-in for the AMap location SDK (com.amap.api.location), which can't be had. Only the interval and
// the one-shot flag matter to the GPS that stands in; the network settings have nothing to act on.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public enum AMapLocationProtocol {
		HTTP
	}

	long interval = 2000;
	boolean onceLocation = false;

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
		return this;
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
		return this;
	}

	public AMapLocationClientOption setHttpTimeOut(long timeout) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		return this;
	}

	public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
		return this;
	}

	public static void setLocationProtocol(AMapLocationProtocol protocol) {
	}

	public AMapLocationClientOption setSensorEnable(boolean enable) {
		return this;
	}

	public AMapLocationClientOption setWifiScan(boolean wifiScan) {
		return this;
	}

	public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
		return this;
	}
}
