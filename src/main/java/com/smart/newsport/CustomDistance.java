/*
 * Holds one custom distance in metres plus a selected flag for list display. Its static save,
 * query, existence and delete calls go straight to CustomDistanceDbHelper, which limits every row
 * to the current uid.
 */
package com.smart.newsport;

import java.util.ArrayList;
import java.util.List;

/**
 * CustomDistance 定制距离
 * 
 */
public class CustomDistance {

	private int distance = 0;
	/**
	 * Selection is view state only; rows read back from the database always start unselected.
	 */
	private boolean selected = false;
	
	public CustomDistance() {}
	
	public CustomDistance(int distance, boolean selected) {
		this.distance = distance;
		this.selected = selected;
	}
	
	/**
	 * 保存定制距离
	 * @param distance - 定制的距离(单位M)
	 */
	public static void save(int distance) {
		CustomDistanceDbHelper.save(distance);
	}
	
	/**
	 * 保存定制距离列表
	 * @param list - 数据列表
	 */
	public static void save(List<CustomDataNetHelper.CustomData> list) {
		// Replaces this user's stored distances with the type 1 entries of a server list; an empty
		// list leaves them untouched.
		CustomDistanceDbHelper.save(list);
	}
	
	/**
	 * 获取本地定制距离列表，距离为米
	 * @return ArrayList - 本地定制距离列表
	 */
	public static ArrayList<CustomDistance> getCustomDistances() {
		return CustomDistanceDbHelper.getCustomDistances();
	}
	
	/**
	 * 检测定制距离是否存在
	 * @param distance - 距离
	 * @return boolean - 是否存在
	 */
	public static boolean customDistanceExist(int distance) {
		return CustomDistanceDbHelper.customDistanceExist(distance);
	}
	
	/**
	 * 删除定制距离
	 * @param distance - 距离
	 */
	public static void delete(int distance) {
		CustomDistanceDbHelper.delete(distance);
	}
	
	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
