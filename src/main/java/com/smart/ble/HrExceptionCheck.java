/*
 * Watches the heart-rate stream for trouble and reports it as broadcasts. onReceiveHr counts zero
 * or repeated readings, and it sends a normal-state broadcast when a new non-zero value arrives. A
 * loop started by the singleton's constructor wakes every second and, while connected, sends an
 * exception broadcast once 40 suspect readings pile up or 40 s pass with no reading.
 */
package com.smart.ble;

import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.ThreadPool;

public class HrExceptionCheck {
	
	private static final int MAX_EXCEPTION_HR_COUNT = 40;
	private static final int MAX_HR_TIME_INTERVAL = 40*1000;
	
	private static HrExceptionCheck hrExceptionCheck = null;
	public static boolean ON_SPORT_PAGE = false;
	
	/**
	 * Volatile because the check loop reads it without taking the lock.
	 */
	private volatile boolean isConnectting = false;
	private int exceptHrCount = 0;
	private int lastHr = 0;
	private long lastHrTime = 0;
	private int tipCount = 0;
	
	private HrExceptionCheck(){
		isConnectting = false;
		startHrCheckThread();
	}
	
	public static HrExceptionCheck getInstance(){
		if(hrExceptionCheck == null){
			hrExceptionCheck = new HrExceptionCheck();
		}
		return hrExceptionCheck;
	}
	
	public synchronized void onReceiveHr(int hr){
		// A reading of 0 or a repeat counts as suspect. For example, after a 72, three more 72s
		// raise the count by three, and a new non-zero value resets it.
		if(hr == 0 || lastHr == hr){
			exceptHrCount ++;
		}
		if(lastHr != hr && hr != 0){//心率发生变化，并且收到的是正常心率(心率不为0)
			if(tipCount >= 0){
				BroadcastUtil.sendBroadcast("LD_PBZN_hrCheckNormal");	
			}
			exceptHrCount = 0;
			tipCount = 0;
		}
		lastHr = hr;
		lastHrTime = System.currentTimeMillis();
		// Every reading also marks the link as connected and refreshes lastHrTime.
		onConnected();
	}
	
	public synchronized boolean isHrReceivingNormal(){
		long nowTime = System.currentTimeMillis();
		// Normal means the last reading, or onConnected call, came within 2.5 s.
		if(nowTime - lastHrTime < 2500){
			return true;
		}
		return false;
	}
	
	public boolean isConnectting(){
		return isConnectting;
	}
	
	/**
	 * 当有蓝牙连接的时候，再进行心跳检测，主要是看有没有心率数据过来（心率出错，也能说明问题）
	 */
	public synchronized void onConnected(){
		isConnectting = true;
		lastHrTime = System.currentTimeMillis();
		tipCount = 0;
	}
	
	public synchronized void clear(){
		tipCount = 0;
	}
	
	
	public synchronized void onDisconnect(){
		isConnectting = false;
	}
	
	private synchronized void onIsConnectting(){
		long hrTimeInterval = System.currentTimeMillis() - lastHrTime;		
		if(exceptHrCount >= MAX_EXCEPTION_HR_COUNT || hrTimeInterval > MAX_HR_TIME_INTERVAL){
			//心率检测异常（两种情况）：
			// 1.心率长时间恒定不变或为0
			// 2.长时间没有新的数据到来
				BroadcastUtil.sendBroadcast("LD_PBZN_hrCheckException");					
				ILog.e("-------心率检测异常--------");
				if(ON_SPORT_PAGE){
					if(tipCount < 1){
						
					}
					tipCount ++;
				}
			// Resetting both means the next exception broadcast needs another 40 suspect readings
			// or another 40 s of silence.
			exceptHrCount = 0;
			lastHrTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * 开启心率检测的线程
	 */
	private void startHrCheckThread(){
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				while(true){
					try {
						// Any exception is printed and the loop carries on; it has no exit.
						Thread.sleep(1 * 1000);
						if(isConnectting){
							onIsConnectting();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				
			}
		});
	}
}
