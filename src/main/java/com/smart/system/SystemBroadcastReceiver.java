/*
 * Reacts to system and app broadcasts. Boot completion and device unlock start the push service. A
 * connectivity change also retries sport data that failed to upload. Two app-defined actions set
 * the foreground flag in NetCommonUtils: true on return to the app, false on return to the home
 * screen.
 */
package com.smart.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.smart.push.IPushService;
import com.smart.util.ILog;
import com.smart.util.NetCommonUtils;
import com.smart.newsportdata_server.SportDataNetHelper;

public class SystemBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Intents with no action are ignored.
		if (action != null) {
			if (action.equals(Intent.ACTION_BOOT_COMPLETED)
					|| action.equals(Intent.ACTION_USER_PRESENT)) {
				ILog.e("---------------开机--------------------------");
				IPushService.actionStart(context);
				
			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				onNetStatusChanged(context);
			} else if (action.equals("LD_PBZN_backToApp")) {
				ILog.e("-----------BACK_TO_APP-----------------");
				NetCommonUtils.onForeGround(true);
			} else if (action.equals("LD_PBZN_backToHome")) {
				ILog.e("-----------BACK_TO_HOME-----------------");
				NetCommonUtils.onForeGround(false);
			}
		}
		

	}
	
	/**
	 * 网络改变时，启动推送服务，并补发没有上传成功的运动记录
	 * @param context
	 */
	private void onNetStatusChanged(Context context) {

		ILog.e("---------------网络变化--------------------------");
		IPushService.actionStart(context);
		SportDataNetHelper.getInstance().checkUnSuccessfullSendSportData();

	}

}
