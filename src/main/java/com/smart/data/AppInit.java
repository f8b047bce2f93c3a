/*
 * Starts app-wide state and a background service at launch. At exit it stops each running service,
 * releases the speech synthesizer, waits briefly, then ends the process.
 */
package com.smart.data;

import android.content.Context;

import com.smart.ble.BleService;
import com.smart.dev.DevInfo;
import com.smart.dfu.DfuService;
import com.smart.push.IPushService;
import com.smart.statistics.APPService;
import com.smart.util.ILog;
import com.smart.voice.BaiduVoice;

public class AppInit {
	
	/**
	 * 功能描述：app开始执行的动作
	 * @param mContext
	 */
	public static void init(Context mContext){
		DevInfo.initAllStates();
		APPService.start(mContext);
	}
	
	public static void onExit(Context mContext){
		ILog.e("---------onExit-----------------");
		APPService.stop(mContext);
		IPushService.actionStop(mContext);
		BleService.stop(mContext);
		DfuService.actionStop(mContext);
		BaiduVoice.getInstance().releaseSynthesizer();
		
		// The 200 ms pause runs after every stop request has been issued; an interruption is only
		// printed and the exit still follows.
		try{
			Thread.sleep(200);
		}catch(Exception e){
			e.printStackTrace();
		}
		ILog.e("---------onExit-------1----------");
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
		ILog.e("---------onExit-------2----------");
	}
}
