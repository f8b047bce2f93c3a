/*
 * Base for statistics events. The constructor captures the session id, a timestamp in seconds, the
 * app key, user id, device info, event index, app version and channel. fillCommonFields writes
 * these shared keys into a JSONObject and then calls the subclass's fillEventData for
 * event-specific keys, returning its result. toJsonString serializes the filled object.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.DeviceInfo;
import com.tencent.stat.DeviceInfoManager;
import com.tencent.stat.StatConfig;
import com.tencent.stat.common.StatUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装事件基类
 * 
 */
public abstract class StatEvent {

	protected int sessionId; // 会话id
	protected long timestamp; // 事件时间戳
	protected int index; // 序号

	protected Context context;
	protected String appKey = null; // appKey

	protected DeviceInfo deviceInfo = null;
	protected String customUserId = null;
	protected String installChannel = null;
	protected String appVersion = null;
	protected String userName = null;

	private static volatile boolean initialized = false;

	StatEvent(Context context, int sessionId) {
		this.context = context;
		// Stored in seconds: for example, 12345 ms becomes 12 through integer division.
		this.timestamp = System.currentTimeMillis() / 1000L;
		this.sessionId = sessionId;
		this.appKey = StatConfig.getAppKey(context);
		this.customUserId = StatConfig.getCustomUserId(context);
		this.deviceInfo = DeviceInfoManager.getInstance(context).getDeviceInfo(context);
		this.index = StatUtil.getEventIndex(context);
		this.appVersion = StatUtil.getAppVersion(context);
		this.installChannel = StatConfig.getInstallChannel(context);
	}

	/**
	 * 返回事件类型码
	 * 
	 * @return 事件类型码
	 */
	public abstract EventType getType();

	/**
	 * 填充事件的具体字段
	 * 
	 * @param json
	 * @return 填充成功则返回true，否则返回false
	 */
	public abstract boolean fillEventData(JSONObject json)
			throws JSONException;

	/**
	 * 获取事件时间（单位为秒）
	 * 
	 * @return 事件时间
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * 填充通用字段
	 * 
	 * @param json
	 * @return 填充成功则返回true，否则返回false
	 */
	public boolean fillCommonFields(JSONObject json) {
		boolean result = false;
		try {
			StatUtil.jsonPut(json, "ky", appKey);
			json.put("et", getType().getCode());

			if (deviceInfo != null) {
				json.put("ui", deviceInfo.getImei());
				StatUtil.jsonPut(json, "mc", deviceInfo
						.getMac());
				json.put("ut", deviceInfo
						.getUserType());
			}

			StatUtil.jsonPut(json, "cui", customUserId);

			// SESSION_ENV events leave out the app version and channel keys.
			if (getType() != EventType.SESSION_ENV) {
				StatUtil.jsonPut(json, "av", appVersion);
				StatUtil.jsonPut(json, "ch",
						installChannel);
			}

			StatUtil.jsonPut(json, "mid", StatConfig
					.getMid(context));
			json.put("idx", index);
			json.put("si", sessionId);
			json.put("ts", timestamp);

			// The ia key is added only for user type 0 with install flag 1; otherwise it is absent
			// rather than 0.
			if (deviceInfo != null && deviceInfo.getUserType() == 0
					&& StatUtil.getInstallFlag(context) == 1) {
				json.put("ia", 1);
			}

			// Any exception, including one from fillEventData, is swallowed and false is returned,
			// leaving whatever keys were already put into json.
			result = fillEventData(json);
		} catch (Throwable e) {
		}
		return result;
	}

	public Context getContext() {
		return context;
	}

	public String toJsonString() {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			// The boolean result is ignored, so a partly filled object is still serialized; an
			// exception here yields the empty string.
			fillCommonFields(json);
			result = json.toString();
		} catch (Throwable e) {
		}
		return result;
	}
}
