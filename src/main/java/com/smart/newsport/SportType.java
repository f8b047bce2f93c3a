package com.smart.newsport;

/**
 * 训练类型
 */
public class SportType {
	public static final int FREE_RUN = 1; // 自由跑
	public static final int DISTANCE_RUN = 2; // 距离跑
	public static final int TIMING_RUN = 3; // 定时跑
}
