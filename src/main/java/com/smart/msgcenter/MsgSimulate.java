/*
 * Builds messages locally from string resources and stores them through MsgDbHelper.save with a
 * push type, content and, for battery warnings, the band name.
 */
package com.smart.msgcenter;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.push.PushType;

import java.text.MessageFormat;

/**
 * 本地生成的消息（不经推送）：常见问题入口和手环电量低提醒，存入消息中心。
 */
public class MsgSimulate {

	private static MsgSimulate msgSimulate = null;

	/**
	 * Created lazily on the first call and kept for the life of the process.
	 */
	public static MsgSimulate getInstance() {
		if (msgSimulate == null) {
			msgSimulate = new MsgSimulate();
		}
		return msgSimulate;
	}

	/**
	 * 常见问题消息：MsgDbHelper 以固定的 msgId 保存，登录多次也只有一条
	 */
	public void autoSendFaq() {
		MsgDbHelper.save(PushType.MSG_TYPE_FAQ, IApplication.getInstance().getString(R.string.msg_faq_content), null);
	}

	/**
	 * 手环电量低：同一手环只保留一条
	 */
	public void onBleBatteryLow(String bleName) {
		// The resource is used as a MessageFormat pattern with bleName as argument 0; a single
		// quote in it starts a quoted section instead of printing.
		String content = MessageFormat.format(IApplication.getInstance().getString(R.string.msg_battery_low_content), bleName);
		MsgDbHelper.save(PushType.BLE_BATTERY_LOW, content, bleName);
	}
}
