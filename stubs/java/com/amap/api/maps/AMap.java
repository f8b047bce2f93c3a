// Stand-in for the AMap map SDK (com.amap.api.maps), which can't be had. Draws nothing: it keeps the
// markers and lines added to it and the camera target, and runs the location layer (a LocationSource
// is activated when the layer is turned on). A tap on its MapView reaches the map click listener at
// the camera target. A screenshot draws the lines on a plain background.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private OnMapClickListener mapClickListener;
	private LatLng cameraTarget;
	private float zoom = 10;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);

		void onMapScreenShot(Bitmap bitmap, int status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		this.locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled || locationSource == null) {
			myLocationEnabled = enabled;
			return;
		}
		myLocationEnabled = enabled;
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** A tap on the map's view. */
	void onTap() {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(cameraTarget);
		}
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public void addGroundOverlay(GroundOverlayOptions options) {
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	/** A picture of the map: its lines drawn on a plain background, handed over on the main thread. */
	public void getMapScreenShot(final OnMapScreenShotListener listener) {
		final Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xE6));
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (PolylineOptions line : polylines) {
			for (LatLng p : line.getPoints()) {
				minLat = Math.min(minLat, p.latitude);
				maxLat = Math.max(maxLat, p.latitude);
				minLng = Math.min(minLng, p.longitude);
				maxLng = Math.max(maxLng, p.longitude);
			}
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
		paint.setStrokeWidth(6);
		double spanLat = Math.max(maxLat - minLat, 1e-6), spanLng = Math.max(maxLng - minLng, 1e-6);
		for (PolylineOptions line : polylines) {
			List<LatLng> points = line.getPoints();
			for (int i = 1; i < points.size(); i++) {
				LatLng a = points.get(i - 1), b = points.get(i);
				canvas.drawLine((float) (20 + (a.longitude - minLng) / spanLng * 440), (float) (300 - (a.latitude - minLat) / spanLat * 280),
						(float) (20 + (b.longitude - minLng) / spanLng * 440), (float) (300 - (b.latitude - minLat) / spanLat * 280), paint);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onMapScreenShot(bitmap);
			}
		});
	}
}
