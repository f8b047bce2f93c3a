// Stand-in for the AMap map SDK (com.amap.api.maps), which can't be had: a marker kept by the map.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
	private final List<Marker> owner;
	private LatLng position;
	private final int period;

	public Marker(List<Marker> owner, MarkerOptions options) {
		this.owner = owner;
		this.position = options.position;
		this.period = options.period;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public int getPeriod() {
		return period;
	}

	public void remove() {
		owner.remove(this);
	}

	public void destroy() {
		remove();
	}

	public void showInfoWindow() {
	}

	public void hideInfoWindow() {
	}
}
