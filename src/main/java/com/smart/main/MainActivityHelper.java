package com.smart.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.smart.dev.DevInfo;
import com.smart.dfu.DfuBinHelper;
import com.smart.dfu.DfuUpgradeActivity;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;

public class MainActivityHelper {
	private Context context = null;

	public MainActivityHelper(Context context) {
		this.context = context;
	}

	private String mac = null;
	private String deviceName = null;

	/**
	 * An unknown mac does nothing.
	 */
	public void checkDfuUpdate(String mac) {
		DevInfo devInfo = DevInfo.getDevInfo(mac);
		if (devInfo != null) {
			String deviceName = devInfo.getAlias();
			String deviceSn = devInfo.getDevice_sn();
			String deviceVersion = devInfo.getDevice_version();

			// Stored for the listener, which copies them when created, so callbacks from
			// an earlier download keep the mac they were started for.
			this.mac = mac;
			this.deviceName = deviceName;
			DfuBinHelper.getInstance().getDfuFile(deviceVersion, deviceSn, new DfuFileDloadFileListener());
		}
	}

	class DfuFileDloadFileListener extends DfuBinHelper.FileDloadListener {
		private final String mac = MainActivityHelper.this.mac;
		private final String deviceName = MainActivityHelper.this.deviceName;

		@Override
		public void onDloadComplete(String filePath, String description) {
			String[] result = new String[4];
			result[0] = filePath;
			result[1] = description;
			result[2] = mac;
			result[3] = deviceName;
			// Passed to the main-looper handler as what 0 with [path, description, mac, name], so
			// onFileDownloaded runs on the UI thread whatever thread calls this.
			handler.obtainMessage(0, result).sendToTarget();
			ILog.e("-------onDloadComplete-------:: " + filePath);
		}

		@Override
		public void onDloadProgress(String url, int progress) {
			// Progress and errors are only logged.
			ILog.e("-------onDloadProgress-------:: " + progress);
		}

		@Override
		public void onDloadError(int errorCode) {
			ILog.e("-------onDloadError-------:: " + errorCode);
		}

		@Override
		public void onEmpty() {
			ILog.e("-------onEmpty-------:: ");
			// When there is no file to fetch, a broadcast goes out with the stored mac.
			BroadcastUtil.sendBroadcast("LD_PBZN_latestFirwallVersion", mac);
		}
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String[] result = (String[]) msg.obj;
				onFileDownloaded(result);
				break;

			default:
				break;
			}
		}
	};

	private void onFileDownloaded(String[] result) {
		// The downloaded firmware opens the upgrade screen for the device it was checked for.
		Intent intent = new Intent(context, DfuUpgradeActivity.class);
		intent.putExtra("mac", result[2]);
		intent.putExtra("deviceName", result[3]);
		intent.putExtra("dfuFilePath", result[0]);
		intent.putExtra("describ", result[1]);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
