// Stand-in for the AMap map SDK (com.amap.api.maps), which can't be had: an image laid over an area.
package com.amap.api.maps.model;

public class GroundOverlayOptions {
	public GroundOverlayOptions image(BitmapDescriptor image) {
		return this;
	}

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		return this;
	}

	public GroundOverlayOptions anchor(float u, float v) {
		return this;
	}

	public GroundOverlayOptions transparency(float transparency) {
		return this;
	}

	public GroundOverlayOptions zIndex(float zIndex) {
		return this;
	}
}
