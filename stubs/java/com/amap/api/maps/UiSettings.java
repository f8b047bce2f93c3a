// Stand-in for the AMap map SDK (com.amap.api.maps), which can't be had: the map's own buttons, which it does not draw.
package com.amap.api.maps;

public class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
