/*
 * Plain holder for five integer readings from a Bluetooth device, each starting at 0, set and read
 * through get/set pairs that do no range checking.
 */
package com.smart.newsportting;

/**
 * <p>
 * <br>Title: 连接蓝牙拿到的数据结构
 */
public class BleData {

	private int hr = 0 ;
	private int step = 0 ;
	private int activitys = 0 ;
	private int speed = 0 ;
	private int slope = 0 ;
	

	public int getHr() {
		return hr;
	}

	public void setHr(int hr) {
		this.hr = hr;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getActivitys() {
		return activitys;
	}

	public void setActivitys(int activitys) {
		this.activitys = activitys;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getSlope() {
		return slope;
	}

	public void setSlope(int slope) {
		this.slope = slope;
	}
	
}
