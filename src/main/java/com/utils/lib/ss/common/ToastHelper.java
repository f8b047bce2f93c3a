/*
 * Shows short toasts and does nothing when the context is null, or when the text is null in the
 * CharSequence variant.
 */
package com.utils.lib.ss.common;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	public static void makeText(Context context, CharSequence text) {
		if (context == null || text == null) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	public static void makeText(Context context, int text) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
