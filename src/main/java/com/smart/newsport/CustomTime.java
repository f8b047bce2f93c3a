/*
 * A selectable custom duration, holding a stored time value and a selected flag. Its static
 * methods forward straight to CustomTimeDbHelper, so callers reach the customtimeinfo table
 * through this type.
 */
package com.smart.newsport;

import java.util.ArrayList;
import java.util.List;

public class CustomTime {
	private int time = 0;
	private boolean selected = false;
	
	public CustomTime(){}
	
	/**
	 * time is kept in the stored units. The adapter and the picker divide it by 60 to get the
	 * minutes they show.
	 */
	public CustomTime(int time, boolean selected){
		this.time = time;
		this.selected = selected;
	}
	
	public static void save(int time){
		CustomTimeDbHelper.save(time);
	}
	
	public static void save(List<CustomDataNetHelper.CustomData> datas){
		CustomTimeDbHelper.save(datas);
	}
	
	public static ArrayList<CustomTime> getCustomTimes(){
		return CustomTimeDbHelper.getCustomTimes();
	}
	
	public static boolean customTimeExist(int time){
		return CustomTimeDbHelper.customTimeExist(time);
	}
	
	public static void delete(int time){
		CustomTimeDbHelper.delete(time);
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
