/*
 * Runtime permission checks and requests through the support library. At start, one request asks
 * for only those listed permissions still denied. For device search, either fine or coarse
 * location counts as enough.
 */
package com.smart.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: the app's dangerous permissions asked for at start, and the location
 * permission that device search needs.
 */
public class PermissionHelpler {
	/**
	 * All of these are asked for together at start; a permission added here joins that single
	 * request.
	 */
	private static final String[] START_PERMISSIONS = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA};

	/** Asks for those of the start permissions not yet granted. */
	public static void requestPermissions(Activity activity) {
		List<String> missing = new ArrayList<String>();
		for (String permission : START_PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// With nothing missing no request is made, so the activity gets no result callback.
		if (!missing.isEmpty()) {
			// The user's answer reaches the activity's onRequestPermissionsResult with this
			// request code.
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 10120);
		}
	}

	/**
	 * Returns true if either location level has been granted.
	 */
	public static boolean hasValiedLocationPermisson(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Asks for both levels at once; the caller picks requestCode so it can tell this result apart
	 * from others.
	 */
	public static void requetLocationPermission(Activity activity, int requestCode) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
	}
}
