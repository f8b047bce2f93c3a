/*
 * Posts the user's uid to the offline-message endpoint in a ThreadPool task and hands each
 * returned JSON object to PushMsgHelper as a string.
 */
package com.smart.msgcenter;

import com.smart.application.IApplication;
import com.smart.push.PushMsgHelper;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录后取回服务器上留存的离线消息，逐条交给 PushMsgHelper 按离线消息处理。
 */
public class OfflineMsg {

	private static final String URL = "https://api2.vendor.example/index.php/pbl/msg/getOfflineMsg";

	private static OfflineMsg offlineMsg = null;

	public static OfflineMsg getInstance() {
		if (offlineMsg == null) {
			offlineMsg = new OfflineMsg();
		}
		return offlineMsg;
	}

	public void getOfflineMSg() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					String result = NetHelper.getInstance().sendRequest(params, URL);
					JSONObject jsonObj = new JSONObject(result);
					// isNull is true both for a missing key and for an explicit null, so either
					// one means no messages.
					if (jsonObj.isNull("json")) {
						return;
					}
					JSONArray msgs = jsonObj.getJSONArray("json");
					int length = msgs.length();
					// Messages are handed over in server order; an exception on any element stops
					// the loop, and the rest are skipped.
					for (int i = 0; i < length; i++) {
						PushMsgHelper.getInstance().handlePushMsg(IApplication.getInstance(), true,
								msgs.getJSONObject(i).toString(), true);
					}
				} catch (Exception e) {
					// Network, parse and handler errors are only printed, and nothing is retried.
					e.printStackTrace();
				}
			}
		});
	}
}
