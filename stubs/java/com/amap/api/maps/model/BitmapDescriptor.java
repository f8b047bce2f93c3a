// Stand-in for the AMap map SDK (com.amap.api.maps), which can't be had: an icon for a marker or overlay.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {
	final int resId;
	final View view;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}
}
