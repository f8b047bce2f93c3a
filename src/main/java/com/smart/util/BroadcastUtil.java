package com.smart.util;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.smart.application.IApplication;


/**
 * Sends the app's own broadcasts (action names "LD_PBZN_..."), with an optional "value" extra
 * (or "map" for a parcelable).
 * The base screens and views register for them through addBroadCastAction.
 */
public class BroadcastUtil {

	public static void sendBroadcast(String action) {
		send(IApplication.getInstance(), new Intent(action));
	}

	public static void sendBroadcast(String action, String value) {
		send(IApplication.getInstance(), new Intent(action).putExtra("value", value));
	}

	public static void sendBroadcast(String action, int value) {
		send(IApplication.getInstance(), new Intent(action).putExtra("value", value));
	}

	public static void sendBroadcast(Context context, String action, String value) {
		send(context, new Intent(action).putExtra("value", value));
	}

	/** A Parcelable (a pushed Msg) goes as the "map" extra, where MainActivity reads it. */
	public static void sendBroadCast(String action, Parcelable value) {
		send(IApplication.getInstance(), new Intent(action).putExtra("map", value));
	}

	private static void send(Context context, Intent intent) {
		if (context != null) {
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}
}
