package com.smart.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.smart.base.CommonDialog;
import com.smart.newsport.SportDialogListener;
import com.valnoria.paobuzhinan.R;

/**
 * Whether GPS is on, and the prompt before an outdoor run when it is off: open the location
 * settings, or go on without GPS (the listener's onNext_or_cancel).
 */
public class GpsHelper {
	private static GpsHelper instance = null;

	public static synchronized GpsHelper getInstance() {
		if (instance == null) {
			instance = new GpsHelper();
		}
		return instance;
	}

	public boolean isOPen(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** True when GPS is on; otherwise shows the prompt (if showDialog) and returns false. */
	public boolean checkGpsOpened(final Context context, boolean showDialog, final SportDialogListener listener) {
		if (isOPen(context)) {
			return true;
		}
		if (showDialog) {
			final CommonDialog dialog = new CommonDialog(context);
			dialog.show();
			dialog.setContent(context.getString(R.string.gps_closed_tip));
			dialog.setLeftBtnText(context.getString(R.string.gps_go_on));
			dialog.setRightBtnText(context.getString(R.string.gps_open_setting));
			dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onNext_or_cancel();
					}
				}
			});
			dialog.setRightBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			});
		}
		return false;
	}
}
