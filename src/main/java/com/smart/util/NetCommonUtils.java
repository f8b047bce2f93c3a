/*
 * Push helpers: an acknowledgement request sent off the calling thread, and a foreground flag
 * written by the app and read elsewhere.
 */
package com.smart.util;

import com.utils.lib.ss.common.ThreadPool;
import com.welreza.net.NetHelper2;

import java.util.HashMap;

/**
 * 推送相关的网络小事：收到推送消息后给后台回执；记下应用在前台还是后台（推送服务读取）。
 */
public class NetCommonUtils {
	/**
	 * volatile so that a write on one thread is seen by readers on other threads.
	 */
	private static volatile boolean foreGround = false;

	/** 告诉后台该条消息已送达 */
	public static void receiveMsg(final String id) {
		// Runs on ThreadPool so the caller never waits for the network; any failure is only
		// printed.
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					params.put("id", id);
					NetHelper2.getInstance().sendRequest(params, "http://api.runtrack.example/index.php/system/msg/receiveMsg");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void onForeGround(boolean isForeGround) {
		foreGround = isForeGround;
	}

	public static boolean isForeGround() {
		return foreGround;
	}
}
