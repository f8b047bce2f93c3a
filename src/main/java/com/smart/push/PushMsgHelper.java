/*
 * Parses a JSON push payload, passes its "time" to LstTimeDbHelper and its "id" to
 * NetCommonUtils.receiveMsg, then dispatches on "systype" to one private handler per type. Some
 * handlers convert the payload to a Msg and save it in the message store, and some of those also
 * send a broadcast. Others compare the payload's "tid" with the stored uid before opening a dialog
 * page (app in foreground) or posting a notification (background). The isOfflineMsg field is
 * written at the start of every handlePushMsg call and read by the account and device handlers,
 * which ignore offline messages.
 */
package com.smart.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.smart.data.LstTimeDbHelper;
import com.smart.msgcenter.Msg;
import com.smart.msgcenter.MsgDbHelper;
import com.smart.notification.NotificationHelper;
import com.smart.user.UserNetHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.JsonTool;
import com.smart.util.NetCommonUtils;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PushMsgHelper {
	private static PushMsgHelper pushMsgHelper = null;
	/**
	 * Shared by all handlers through the singleton, so it always holds the flag of the most recent
	 * handlePushMsg call.
	 */
	private boolean isOfflineMsg = false;

	public static PushMsgHelper getInstance() {
		if (pushMsgHelper == null) {
			pushMsgHelper = new PushMsgHelper();
		}
		return pushMsgHelper;
	}

	/**
	 * Time and id are handled before the type is read. A payload with an unknown systype therefore
	 * still updates the last time and reports its id, then matches no branch and does nothing
	 * more. A payload without systype throws at getString after those two steps. Every exception,
	 * from bad JSON to a failing handler, is caught and printed, so the caller never sees a
	 * failure.
	 */
	public void handlePushMsg(Context context, boolean isAppOnForeground, String msg, boolean isOfflineMsg) {
		this.isOfflineMsg = isOfflineMsg;
		try {
			JSONObject data = new JSONObject(msg);

			// isNull is true both for a missing key and for a JSON null value, so either one skips
			// the update.
			if (!data.isNull("time")) {
				LstTimeDbHelper.updateLstTime(data.getString("time"));
			}

			if (!data.isNull("id")) {
				NetCommonUtils.receiveMsg(data.getString("id"));
			}

			String sysType = data.getString("systype");
			if (PushType.PLATFORM_NEWS.equals(sysType)) {
				platformNews(context, data, isAppOnForeground);

			} else if (PushType.UPDATE_VERSION.equals(sysType)) {
				updateVersion(context, data, isAppOnForeground);

			} else if (PushType.LOGINOUT.equals(sysType)) {
				loginOut(context, data, isAppOnForeground);

			} else if (PushType.FREEZE_ACCOUNT.equals(sysType)) {
				freezeAccount(context, data, isAppOnForeground);

			} else if (PushType.FREEZE_DEVICE.equals(sysType)) {
				freezeDevice(context, data, isAppOnForeground);

			} else if (PushType.UNFREEZE_ACCOUNT.equals(sysType)) {
				unfreezeAccount(context, data, isAppOnForeground);

			} else if (PushType.UNFREEZE_DEVICE.equals(sysType)) {
				unfreezeDevice(context, data, isAppOnForeground);

			} else if (PushType.SYSMSG.equals(sysType)) {
				sysMsg(context, data, isAppOnForeground);

			} else if (PushType.GET_MEDAL.equals(sysType)) {
				getMedal(context, data, isAppOnForeground);

			} else if (PushType.COMPLETION_TASK.equals(sysType)) {
				completionTask(context, data, isAppOnForeground);

			} else if (PushType.NEW_PRODUCT.equals(sysType)) {
				newProduct(context, data, isAppOnForeground);

			} else if (PushType.GET_INTEGRAL.equals(sysType)) {
				getIntegral(context, data, isAppOnForeground);

			} else if (PushType.NEW_PLAN.equals(sysType)) {
				newPlan(context, data, isAppOnForeground);
			} else if (PushType.NEW_RACE.equals(sysType)) {
				newRace(context, data, isAppOnForeground);
			} else if (PushType.RACE_SHIPPED.equals(sysType)) {
				raceShipped(context, data, isAppOnForeground);
			} else if (PushType.DENY_RACE_SCORE.equals(sysType)) {
				denyRaceScore(context, data, isAppOnForeground);
			} else if (PushType.PUBLISH_RACE_RANKING.equals(sysType)) {
				publishRaceRanking(context, data, isAppOnForeground);
			} else if (PushType.FEED_BACK.equals(sysType)) {
				feedback(context, data, isAppOnForeground);
			} else if (PushType.NOTIFY_TO_RACE.equals(sysType)) {
				notifyToRace(context, data, isAppOnForeground);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The org.json object is serialized and re-parsed by fastjson into Msg before saving.
	 * feedback, publishRaceRanking, denyRaceScore and raceShipped do exactly the same.
	 */
	private void notifyToRace(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
		MsgDbHelper.save(pushMsg);
	}

	private void feedback(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
		MsgDbHelper.save(pushMsg);
	}

	private void publishRaceRanking(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
		MsgDbHelper.save(pushMsg);
	}

	private void denyRaceScore(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
		MsgDbHelper.save(pushMsg);
	}

	private void raceShipped(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
		MsgDbHelper.save(pushMsg);
	}

	private void newRace(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
		MsgDbHelper.save(pushMsg);
		// Sent only after save returns; if saving throws, no broadcast is sent.
		BroadcastUtil.sendBroadcast("LD_PBZN_newRacePublished");
	}

	/**
	 * Foreground and background use different NotificationHelper methods, showNoti and
	 * showNotification, both given the flattened string map. No uid check applies here.
	 */
	private void newPlan(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		HashMap<String, String> map = JsonTool.parseJsonObjectOnlyString(data);
		if (isAppOnForeground) {
			NotificationHelper.getInstance().showNoti(context, map);
		} else {
			NotificationHelper.getInstance().showNotification(context, map);
		}
	}

	/**
	 * getUid().equals(tid) makes a missing tid simply not match, with no exception. A foreground
	 * app gets the dialog page. User info is refetched whether or not the app is in the
	 * foreground.
	 */
	private void getIntegral(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		HashMap<String, String> map = JsonTool.parseJsonObjectOnlyString(data);
		String tid = map.get("tid");
		if (PrefUtil.getUid().equals(tid)) {
			if (isAppOnForeground) {
				Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
				PageEnter.getInstance().toDialogBridgePage(context, pushMsg);
			}
			UserNetHelper.getUserInfo(context);
		}
	}

	private void newProduct(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		JsonTool.parseJsonObjectOnlyString(data);
	}

	private void completionTask(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		JsonTool.parseJsonObjectOnlyString(data);
	}

	/**
	 * Same uid check as getIntegral, but nothing is shown in the background and user info is not
	 * refreshed.
	 */
	private void getMedal(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		HashMap<String, String> map = JsonTool.parseJsonObjectOnlyString(data);
		String tid = map.get("tid");
		if (PrefUtil.getUid().equals(tid)) {
			if (isAppOnForeground) {
				Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
				PageEnter.getInstance().toDialogBridgePage(context, pushMsg);
			}
		}
	}

	private void sysMsg(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		JsonTool.parseJsonObjectOnlyString(data);
	}

	/**
	 * Offline messages are dropped. With a matching tid, only a background app gets the launch
	 * notification, and a foreground app gets nothing. tid.equals throws NullPointerException when
	 * tid is absent; handlePushMsg catches and prints it.
	 */
	private void unfreezeDevice(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		if (isOfflineMsg) {
			return;
		}
		HashMap<String, String> map = JsonTool.parseJsonObjectOnlyString(data);
		String tid = map.get("tid");
		if (tid.equals(PrefUtil.getUid())) {
			if (!isAppOnForeground) {
				NotificationHelper.getInstance().showLaunchNotification(context, map);
			}
		}
	}

	/**
	 * Same flow as unfreezeDevice: offline messages are dropped, and a background app with a
	 * matching tid gets the launch notification.
	 */
	private void unfreezeAccount(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		if (isOfflineMsg) {
			return;
		}
		HashMap<String, String> map = JsonTool.parseJsonObjectOnlyString(data);
		String tid = map.get("tid");
		if (tid.equals(PrefUtil.getUid())) {
			if (!isAppOnForeground) {
				NotificationHelper.getInstance().showLaunchNotification(context, map);
			}
		}
	}

	/**
	 * initUid runs before the foreground check, so it happens in both branches. The background
	 * path uses showNotification, while freezeAccount uses showLaunchNotification.
	 */
	private void freezeDevice(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		if (isOfflineMsg) {
			return;
		}
		HashMap<String, String> map = JsonTool.parseJsonObjectOnlyString(data);
		String tid = map.get("tid");
		if (tid.equals(PrefUtil.getUid())) {
			PrefUtil.initUid();
			if (isAppOnForeground) {
				Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
				PageEnter.getInstance().toDialogBridgePage(context, pushMsg);
			} else {
				NotificationHelper.getInstance().showNotification(context, map);
			}
		}
	}

	private void platformNews(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
		MsgDbHelper.save(pushMsg);
		BroadcastUtil.sendBroadcast("LD_PBZN_receivePlateNews");
	}

	/**
	 * Skips the tid and offline checks. A foreground app shows nothing.
	 */
	private void updateVersion(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		HashMap<String, String> map = JsonTool.parseJsonObjectOnlyString(data);
		if (!isAppOnForeground) {
			NotificationHelper.getInstance().showNotification(context, map);
		}
	}

	/**
	 * Identical to freezeDevice: offline messages are dropped, and with a matching tid initUid
	 * runs before either the dialog page or showNotification.
	 */
	private void loginOut(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		if (isOfflineMsg) {
			return;
		}
		HashMap<String, String> map = JsonTool.parseJsonObjectOnlyString(data);
		String tid = map.get("tid");
		if (tid.equals(PrefUtil.getUid())) {
			PrefUtil.initUid();
			if (isAppOnForeground) {
				Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
				PageEnter.getInstance().toDialogBridgePage(context, pushMsg);
			} else {
				NotificationHelper.getInstance().showNotification(context, map);
			}
		}
	}

	/**
	 * Same as freezeDevice, except the background branch posts a launch notification instead of a
	 * plain one.
	 */
	private void freezeAccount(Context context, JSONObject data, boolean isAppOnForeground) throws Exception {
		if (isOfflineMsg) {
			return;
		}
		HashMap<String, String> map = JsonTool.parseJsonObjectOnlyString(data);
		String tid = map.get("tid");
		if (tid.equals(PrefUtil.getUid())) {
			PrefUtil.initUid();
			if (isAppOnForeground) {
				Msg pushMsg = JSON.parseObject(data.toString(), Msg.class);
				PageEnter.getInstance().toDialogBridgePage(context, pushMsg);
			} else {
				NotificationHelper.getInstance().showLaunchNotification(context, map);
			}
		}
	}

}
