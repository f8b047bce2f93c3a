// Stand-in for the AMap map SDK (com.amap.api.maps), which can't be had: makes icons from a drawable or a view.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId, null);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(0, view);
	}
}
