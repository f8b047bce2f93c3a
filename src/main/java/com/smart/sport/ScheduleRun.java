/*
 * Calls the listener's onTimeFlip immediately and then every delaytime seconds, on the Timer's own
 * background thread, until stop cancels the Timer.
 */
package com.smart.sport;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduleRun{


	private Timer timer = null;
	private ScheduleRunListener scheduleRunListener = null;
	public ScheduleRun(int delaytime){
		timer = new Timer();
		timer.schedule(new ScheduleRunTask(), 0,delaytime*1000);
	}
	
	public void stop(){
		timer.cancel();
		timer = null;
	}
	
	private void onTimeRun(){
		if(scheduleRunListener != null){
			scheduleRunListener.onTimeFlip();
		}
	}
	
	class ScheduleRunTask extends TimerTask{
		@Override
		public void run() {
			onTimeRun();
		}
	}
	public void setScheduleRunListener(ScheduleRunListener scheduleRunListener){
		this.scheduleRunListener = scheduleRunListener;
	}
	/**
	 * Plain class with a no-op callback; subclasses override onTimeFlip, and with no listener set
	 * the ticks do nothing.
	 */
	public static class ScheduleRunListener{
		public void onTimeFlip(){};
	}
}
