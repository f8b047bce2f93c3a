// Stand-in for the AMap map SDK (com.amap.api.maps), which can't be had: the points of a track line.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions addAll(Iterable<LatLng> latLngs) {
		for (LatLng p : latLngs) {
			points.add(p);
		}
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public PolylineOptions width(float width) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions colorValues(List<Integer> colors) {
		return this;
	}

	public PolylineOptions useGradient(boolean useGradient) {
		return this;
	}

	public PolylineOptions zIndex(float zIndex) {
		return this;
	}
}
