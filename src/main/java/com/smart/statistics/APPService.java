package com.smart.statistics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.utils.lib.ss.common.ThreadPool;

/**
 * Runs while the app does (started by AppInit at launch, stopped on exit) and records the time the
 * app was entered (AppTimeDbHepler).
 */
public class APPService extends Service {

	public static void start(Context context) {
		context.startService(new Intent(context, APPService.class));
	}

	public static void stop(Context context) {
		context.stopService(new Intent(context, APPService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				AppTimeDbHepler.updateEnterTime();
			}
		});
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
