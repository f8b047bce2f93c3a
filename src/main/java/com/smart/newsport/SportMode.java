package com.smart.newsport;

/**
 * 运动环境: the value stored in SportParam.SPORT_MODE (1 outdoor, 2 indoor).
 */
public enum SportMode {
	OUTDOOR(1), // 户外
	INDOOR(2); // 室内

	private final int mode;

	SportMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}
}
