/*
 * Runs a background service that watches the Bluetooth state and drives LE scanning and connection
 * commands. The static helpers send intents whose action strings onStartCommand dispatches. Each
 * handled action resets isSearchOnly and isInDfuMode, and most stop the running scan before they
 * rescan, connect or disconnect through BleNewHelper. A polling thread started in onCreate
 * broadcasts on/off changes and restarts scanning when Bluetooth comes back. MyLeScanCallback
 * filters results by name and mac, then either reports a DFU device or hands the scan record to
 * BleScanRecordParser. onDestroy ends the polling, cancels the pending auto-stop, stops scanning
 * and closes the connection.
 */
package com.smart.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.sdk.ble.BleStatusHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;

public class BleService extends Service {

	public static final String ACTION_START="actionStart";
	public static final String ACTION_STOP="actionStop";
	public static final String ACTION_DFU="actionDfu";
	public static final String START_NEW_CONNECT = "startNewConnect";
	public static final String ACTION_RECONNECT = "actionReconnect";
	public static final String ACTION_DISCONNECT = "actionDisconnect";
	public static final String ACTION_SEARCH_BLE = "actionSearchBle";


	
	/**
	 * adapter and leScanCallback are the pair that stopLeScan needs to end a scan; startLeScan
	 * replaces both each time it runs.
	 */
	private BluetoothAdapter adapter = null;
	private MyLeScanCallback leScanCallback = null;
	private boolean isSearchOnly = false;
	private boolean isInDfuMode = false;
	/**
	 * Holds the addresses already seen in the current scan, so each device is handled once per
	 * scan; startLeScan clears it.
	 */
	private ArrayList<String> macList = new ArrayList<String>();

	public static void start(Context context){
		Intent intent = new Intent(context,BleService.class);
		intent.setAction(ACTION_START);
		context.startService(intent);
	}
	
	public static void startNewConnect(Context context,String mac){
		Intent intent = new Intent(context,BleService.class);
		intent.setAction(START_NEW_CONNECT);
		intent.putExtra("mac", mac);
		context.startService(intent);
	}
	
	public static void stop(Context context){
		Intent intent = new Intent(context,BleService.class);
		intent.setAction(ACTION_STOP);
		context.stopService(intent);
	}
	
	public static void startSearchBle(Context context){
		Intent intent = new Intent(context,BleService.class);
		intent.setAction(ACTION_SEARCH_BLE);
		context.startService(intent);
	}
	
	public static void actionDisconnect(Context context){
		Intent intent = new Intent(context,BleService.class);
		intent.setAction(ACTION_DISCONNECT);
		context.startService(intent);
	}
	
	public static void actionReconnect(Context context){
		Intent intent = new Intent(context,BleService.class);
		intent.setAction(ACTION_RECONNECT);
		context.startService(intent);
	}
	
	public static void actionDFU(Context context){
		Intent intent = new Intent(context,BleService.class);
		intent.setAction(ACTION_DFU);
		context.startService(intent);
	}
	
	/**
	 * Starts as true, so if Bluetooth is already on at the first poll no "opened" broadcast is
	 * sent, but if it is off a "closed" broadcast is sent.
	 */
	private boolean isBleOpenNow = true;
	/**
	 * volatile because the polling thread reads it while onDestroy writes it on another thread.
	 */
	private volatile boolean isPolling = true;
	@Override
	public void onCreate() {
		super.onCreate();
		// Polls the Bluetooth state and broadcasts open/close transitions
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				 // The loop polls every 2 seconds until the service is destroyed. A broadcast goes out only when
				 // the state changes.
				 while(isPolling){
			    	  try {
			    		       Thread.sleep(2000);
			    		       // Checked again after the sleep so that a destroy during the
			    		       // 2-second wait ends the loop without one more state check.
			    		       if(!isPolling)
			    		    	    break;
			    		       boolean isBleAvailable = BleStatusHelper.getInstance().isBleOpened(getApplicationContext());
			    		       if(isBleAvailable){
			    		    	    if(!isBleOpenNow){
			    		    	    	// Sends ACTION_START to this service, which stops any old
			    		    	    	// scan and starts a new one now that Bluetooth is back on.
			    		    	    	start(getApplicationContext());
			    		    	    	BroadcastUtil.sendBroadcast("LD_PBZN_bleOpened");
			    		    	    }
			    		    	    isBleOpenNow = true;
			    		       }else{
			    		    	    if(isBleOpenNow){
			    		    	    	BroadcastUtil.sendBroadcast("LD_PBZN_bleClosed");
			    		    	    }
			    		    	    isBleOpenNow = false;
			    		       }
			    		 } catch (Exception e) {
							e.printStackTrace();
			    		 }
			    		 
			    	  }		
			}
		   });
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Bound to the main looper and used only for the auto-stop runnable, so
	 * removeCallbacksAndMessages(null) cancels just that pending stop.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private void onActionStart(){
		// When Bluetooth is off, nothing scans; the polling loop calls start() once it turns on
		// again.
		boolean isBleAvailable = BleStatusHelper.getInstance().isBleEnabled(getApplicationContext());
		if(isBleAvailable)
			startLeScan();	
	}
	
	private void startLeScan(){
		macList.clear();
		adapter = BleStatusHelper.getInstance().getBlueToothAdapter(getApplicationContext());
		if(adapter != null){
			if(leScanCallback != null)
				leScanCallback = null;
			leScanCallback = new MyLeScanCallback();
			// The platform scan call is made on a pool thread rather than the thread that called
			// startLeScan.
			ThreadPool.add(new Runnable() {
				@Override
				public void run() {
					adapter.startLeScan(leScanCallback);
				}
			});
		}
	}
	
	private void autoStopLescan(){
		// Dropping the earlier pending stop pushes the deadline back: a search at 0 s and another
		// at 5 s stop scanning at 15 s, not at 10 s.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopLeScan();
			}
		}, DELAY_SECONDS);
	}
	
	private void stopLeScan(){
		ILog.e("-------------stopLeScan--------------------:: " + 0);
		if(adapter != null && leScanCallback != null){
			adapter.stopLeScan(leScanCallback);
			leScanCallback = null;
		}
	}
	
	/**
	 * The value is in milliseconds: 10 * 1000 gives a 10-second auto-stop.
	 */
	private static final int DELAY_SECONDS = 10 * 1000;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one with an empty action, is left to the default handling and starts
		// nothing.
		if(intent==null)
			return super.onStartCommand(intent, flags, startId);
		String action = intent.getAction();
		if(TextUtils.isEmpty(action))
			return super.onStartCommand(intent, flags, startId);
		if(ACTION_START.endsWith(action)){
			isSearchOnly = false;
			isInDfuMode = false;
			stopLeScan();
			onActionStart();
			ILog.e("-------------ACTION_START--------------------:: " + 0);
		}else if(START_NEW_CONNECT.equals(action)){
			isSearchOnly = false;
			isInDfuMode = false;
			String mac = intent.getStringExtra("mac");
			// Connecting starts no scan here, but the auto-stop still ends any scan that is
			// running after 10 seconds.
			BleNewHelper.getInstance().startNewConnect(getApplicationContext(), mac);
			autoStopLescan();
		}else if(ACTION_SEARCH_BLE.equals(action)){
			isSearchOnly = true;
			isInDfuMode = false;
			stopLeScan();
			onActionStart();
			ILog.e("----------开始搜索蓝牙设备----------------");
			autoStopLescan();
		}else if(ACTION_DISCONNECT.equals(action)){
			isSearchOnly = false;
			isInDfuMode = false;
			stopLeScan();
			BleNewHelper.getInstance().disConnect();
			ILog.e("----------断开蓝牙设备----------------");
		}else if(ACTION_DFU.equals(action)){
			ILog.e("----------DFU----------------");
			// DFU mode skips auto-stop. The scan ends when the callback finds a DFU
			// device.
			isInDfuMode = true;
			isSearchOnly = false;
			stopLeScan();
			onActionStart();
		}else if(ACTION_RECONNECT.equals(action)){
			isSearchOnly = false;
			isInDfuMode = false;
			stopLeScan();
			BleNewHelper.getInstance().disConnect();
			onActionStart();
		}
		// If the system kills the service, it restarts it and delivers the last intent again.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isPolling = false;
		handler.removeCallbacksAndMessages(null);
		stopLeScan();
		BleNewHelper.getInstance().disConnect();
		BleNewHelper.getInstance().close();
		ILog.e("----BLE_Service_Destory-----");
	}
	
	class MyLeScanCallback implements BluetoothAdapter.LeScanCallback{
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			// Devices without both a mac and a name are ignored, as is any mac already in macList
			// for this scan.
			String mac = device.getAddress();
			String name = device.getName();
			if(TextUtils.isEmpty(mac) || TextUtils.isEmpty(name))
				return;
			if(macList.contains(mac))
				return;
			macList.add(mac);
			if(isInDfuMode){
				boolean isDfuDevice = false;
				// In DFU mode a device counts only if its name contains "LD" and also "DFU" or
				// "dfu". The first such device is broadcast with its mac, and the scan then stops.
				if(name.contains("LD") ){
					if(name.contains("DFU") || name.contains("dfu"))
						isDfuDevice = true;
				}
				if(isDfuDevice){
					BroadcastUtil.sendBroadcast("LD_PBZN_foundDfuDevice",mac);	
					stopLeScan();
				}
			}else{
				boolean isvalideDevice = name.contains("LD");
				if(isvalideDevice){
					// Outside DFU mode the scan keeps running, and the record of every new device
					// whose name contains "LD" is parsed.
					BleScanRecordParser.getInstance().parseRecord(scanRecord);
					if(isSearchOnly){
					}
				}
			}			
		}		
	}
}
