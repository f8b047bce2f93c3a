/*
 * Fixed values: the SDK version and, for each backend call, an array of server addresses. Every
 * array here holds exactly one address, so trying them in turn reaches a single server.
 */
package com.smart.util;

/**
 * Server addresses (each a list of mirror urls, tried in turn by the network layer) and fixed values.
 */
public class Constant {
	public static final String SDK_VERSION = "1.0";

	public static final String[] RIGISTER_URLS = {"http://api.runtrack.example/index.php/user/user/register"};
	public static final String[] UPDATE_USER_INFOS = {"http://api.runtrack.example/index.php/user/user/updateUserInfo"};
	public static final String[] APP_UPDATE_URLS = {"http://api.runtrack.example/index.php/system/app/checkUpdate"};
	public static final String[] FEED_BACK_URL_URLS = {"http://api.runtrack.example/index.php/user/feedback/addFeedback"};
	public static final String[] NEWS_NAVS = {"http://api.runtrack.example/index.php/news/news/getNavs"};
	public static final String[] NEWS_LISTS = {"http://api.runtrack.example/index.php/news/news/getNewsList"};
	/**
	 * Called after a share has succeeded.
	 */
	public static final String[] SHARE_SUCCESS_NOTI_SERVER_URLS = {"http://api.runtrack.example/index.php/sport/share/shareSuccess"};
	/**
	 * Where a device's firmware file is fetched for a BLE update.
	 */
	public static final String[] BLE_DFU_FILE_UPDATE_URLS = {"http://api.runtrack.example/index.php/device/devices/getFirmware"};
}
