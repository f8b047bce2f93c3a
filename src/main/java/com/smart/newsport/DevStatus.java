package com.smart.newsport;

/**
 * 心率的状态
 */
public class DevStatus {

	/** 点击添加设备 */
	public static final int ON_CLICK_TO_ADD_DEV = 10001;

	/** 收到心率数据 */
	public static final int ON_RECIEVE_HR = 10002;

	/** 收到电量变化 */
	public static final int ON_BATTERY_LEVEL_CHG = 10003;
	/** 点击去连接 */
	public static final int ON_CLICK_TO_CONNECT = 10004;
	/** 连接失败 */
	public static final int ON_FAILED_TO_CONNECT = 10005;
	/** 正在连接中 */
	public static final int ON_CONNECTTING = 10006;
	/** 点击去测试心率 */
	public static final int ON_CLICK_TO_CHECK_HR = 10007;
	/** 点击重新检测 */
	public static final int ON_CLICK_TO_RE_CHECK_HR = 10008;
	/** 正在检测心率 */
	public static final int ON_CHECKING_HR = 10009;
	/** 检测心率失败 */
	public static final int ON_FAILED_TO_CHECK_HR = 100010;
	/** 失败引导至硬傻 */
	public static final int ON_SKETCHER_SHOE = 100011;
}
