/*
 * String values that PushMsgHelper.handlePushMsg compares with a payload's "systype" field, plus a
 * few further type names. The string value, not the constant's name, is what must match:
 * GET_INTEGRAL matches "integral".
 */
package com.smart.push;

public class PushType {
	public static final String NOTIFY_TO_RACE = "notifyToRace"; // 通知比赛日程
	public static final String FEED_BACK = "feedback"; // 事迹被反馈
	public static final String PUBLISH_RACE_RANKING = "publishRaceRanking"; // 发布排名
	public static final String DENY_RACE_SCORE = "denyRaceScore"; // 不认可比赛成绩
	public static final String RACE_SHIPPED = "raceShipped"; // 比赛寄出
	public static final String NEW_RACE = "newRace"; // 新比赛
	public static final String PLATFORM_NEWS = "platformNews";// 平台资讯
	public static final String FREEZE_DEVICE = "freezeDevice";// 冻结设备
	public static final String FREEZE_ACCOUNT = "freezeAccount";// 冻结账号
	public static final String UNFREEZE_ACCOUNT = "unfreezeAccount";
	public static final String UNFREEZE_DEVICE = "unfreezeDevice";// 解冻设备
	public static final String UPDATE_VERSION = "updateVersion";// 更新版本
	public static final String LOGINOUT = "loginOut";// 被踢
	public static final String SYSMSG = "sysMsg";// 系统消息
	public static final String GET_MEDAL = "getMedal";// 得到勋章
	public static final String COMPLETION_TASK = "completionTask";// 完成任务
	public static final String NEW_PRODUCT = "newProduct";// 新产品
	public static final String GET_INTEGRAL = "integral";// 得到积分
	public static final String NEW_PLAN = "newPlan";// 新训练计划

	/**
	 * handlePushMsg has no branch for these four values, so a push carrying one of them as systype
	 * only gets its time and id processed there.
	 */
	public static final String MSG_TYPE_FAQ = "msgTypeFaq";
	public static final String BLE_CONNECT = "bleConnect";
	public static final String BLE_DIS_CONNECT = "bleDisConnect";
	public static final String BLE_BATTERY_LOW = "bleBatteryLow";
}
