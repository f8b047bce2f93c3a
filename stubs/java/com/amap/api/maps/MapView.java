// Stand-in for the AMap map SDK (com.amap.api.maps), which can't be had. The map is a renderer, so
// the view is a plain view that draws nothing; its AMap keeps what the app adds, and a tap on the
// view is the map's click.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final AMap map = new AMap();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				map.onTap();
			}
		});
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/** Ends the location layer, as the SDK does when its view goes. */
	public void onDestroy() {
		map.setMyLocationEnabled(false);
	}
}
