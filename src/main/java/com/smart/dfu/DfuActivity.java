/*
 * Connects a screen to DfuService: the setters collect the device address, name and firmware path,
 * startDfuSteps passes them to the service, and a broadcast receiver turns the service's
 * ACTION_DFU_EVENT intents into DFUListener calls. The receiver is registered in onResume and
 * removed in onPause, so events broadcast while the screen is paused reach no listener. Set the
 * address and file path before startDfuSteps, since the service reads them once when it starts.
 */
package com.smart.dfu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Drives a firmware update from a screen: starts DfuService for the DFU device and hands the
 * service's progress broadcasts to a DFUListener while the screen is resumed.
 */
public class DfuActivity {

	/**
	 * Stages of an update, as the upgrade screen shows them.
	 */
	public interface DFUListener {
		void onDeviceConnecting(String deviceAddress);

		void onDeviceConnected(String deviceAddress);

		void onDfuProcessStarting(String deviceAddress);

		void onDfuProcessStarted(String deviceAddress);

		void onEnablingDfuMode(String deviceAddress);

		void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal);

		void onFirmwareValidating(String deviceAddress);

		void onDeviceDisconnecting(String deviceAddress);

		void onDeviceDisconnected(String deviceAddress);

		void onDfuCompleted(String deviceAddress);

		void onDfuAborted(String deviceAddress);

		void onError(String deviceAddress, int error, int errorType, String message);
	}

	private Context context = null;
	private DFUListener dfuListener = null;
	private String deviceAddress = null;
	private String deviceName = null;
	private String mFilePath = null;
	/**
	 * Tracks registration so repeated onResume calls do not register twice and onPause never
	 * unregisters a receiver that is not registered, which would throw IllegalArgumentException.
	 */
	private boolean registered = false;

	public DfuActivity(Context context) {
		this.context = context;
	}

	public void setDfuListener(DFUListener dfuListener) {
		this.dfuListener = dfuListener;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public void startDfuSteps() {
		DfuService.actionStart(context, deviceAddress, deviceName, mFilePath);
	}

	public void onResume() {
		if (!registered) {
			IntentFilter filter = new IntentFilter(DfuService.ACTION_DFU_EVENT);
			// From API 33 the exported flag is given explicitly; NOT_EXPORTED limits the receiver
			// to broadcasts from this app, which DfuService targets by setting its package.
			if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			else context.registerReceiver(receiver, filter);
			registered = true;
		}
	}

	public void onPause() {
		if (registered) {
			context.unregisterReceiver(receiver);
			registered = false;
		}
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Without a listener every event is dropped, including completion and errors.
			if (dfuListener == null) return;
			String address = intent.getStringExtra("address");
			switch (intent.getIntExtra("event", 0)) {
				case DfuService.EVENT_CONNECTING: dfuListener.onDeviceConnecting(address); break;
				case DfuService.EVENT_CONNECTED: dfuListener.onDeviceConnected(address); break;
				case DfuService.EVENT_STARTING: dfuListener.onDfuProcessStarting(address); break;
				case DfuService.EVENT_STARTED: dfuListener.onDfuProcessStarted(address); break;
				case DfuService.EVENT_PROGRESS:
					// The service reports only a percentage, so speed and average speed are passed
					// as 0 and the upload as a single part out of one.
					dfuListener.onProgressChanged(address, intent.getIntExtra("percent", 0), 0f, 0f, 1, 1);
					break;
				case DfuService.EVENT_VALIDATING: dfuListener.onFirmwareValidating(address); break;
				case DfuService.EVENT_DISCONNECTING: dfuListener.onDeviceDisconnecting(address); break;
				case DfuService.EVENT_DISCONNECTED: dfuListener.onDeviceDisconnected(address); break;
				case DfuService.EVENT_COMPLETED: dfuListener.onDfuCompleted(address); break;
				case DfuService.EVENT_ABORTED: dfuListener.onDfuAborted(address); break;
				case DfuService.EVENT_ERROR:
					// errorType has no counterpart in the service's broadcast and is always 0;
					// error carries the service's code, 1 to 5.
					dfuListener.onError(address, intent.getIntExtra("error", 0), 0, intent.getStringExtra("message"));
					break;
				default: break;
			}
		}
	};
}
