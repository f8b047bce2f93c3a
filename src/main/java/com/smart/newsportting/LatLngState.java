package com.smart.newsportting;

/**
 * <p><br>Title: 定位坐标的状态
 */
public enum LatLngState {
	FOR_LOC, //启动定位
	UNCHANGE, //未改变
	EXCEPTION, //异常
	NORMAL, //正常
}
