// Stand-in for the push service, whose SDK can't be had: it starts and stops as the app asks but
// holds no push channel. Messages reach the app as offline messages from the backend
// (com.smart.msgcenter.OfflineMsg) and go through PushMsgHelper.
package com.smart.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class IPushService extends Service {

	public static void actionStart(Context context) {
		context.startService(new Intent(context, IPushService.class));
	}

	public static void actionStop(Context context) {
		context.stopService(new Intent(context, IPushService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
