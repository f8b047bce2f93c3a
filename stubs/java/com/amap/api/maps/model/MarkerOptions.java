// Stand-in for the AMap map SDK (com.amap.api.maps), which can't be had: what a marker is made of.
package com.amap.api.maps.model;

public class MarkerOptions {
	LatLng position;
	BitmapDescriptor icon;
	int period;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}

	public MarkerOptions zIndex(float zIndex) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}
}
