package com.smart.newsport;

/**
 * CustomDataType 定制数据类型
 * 
 */
public class CustomDataType {
	/** 距离 */
	public static final int DISTANCE = 1;
	/** 时长 */
	public static final int DURATION = 2;
	/** 心率 */
	public static final int HR = 3;
}
