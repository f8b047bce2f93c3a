package com.smart.newsport;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制心率
 * 
 */
public class CustomHr {
	/** 模式 */
	public int mode = 0;
	/** 心率下限 */
	public int min = 0;
	/** 心率上限 */
	private int max = 0;
	/** 是否选中 */
	private boolean selected = false;

	/**
	 * A heart-rate range identified by mode. getCustomHr and delete take the mode as their key.
	 */
	public CustomHr() {
	}

	/**
	 * mode stays 0 here and must be set through setMode.
	 */
	public CustomHr(int min, int max, boolean selected) {
		this.min = min;
		this.max = max;
		this.selected = selected;
	}

	/**
	 * 保存定制心率区间
	 * 
	 * @param mode - 模式
	 * @param min - 下限
	 * @param max - 上限
	 */
	public static void save(int mode, int min, int max) {
		CustomHrDbHelper.save(mode, min, max);
	}

	/**
	 * 获取本地定制的心率区间
	 * 
	 * @return ArrayList - 返回本地定制的心率区间对象列表
	 */
	public static ArrayList<CustomHr> getCustomHrs() {
		return CustomHrDbHelper.getCustomHrs();
	}

	/**
	 * 检查心率区间是否已经存在
	 * 
	 * @param min_hr
	 *            int - 心率下限
	 * @param max_hr
	 *            int - 心率上限
	 * @return boolean - 心率区间是否存在.true表示存在，false表示不存在
	 */
	public static boolean customHrExist(int min_hr, int max_hr) {
		return CustomHrDbHelper.customHrExist(min_hr, max_hr);
	}
	
	/**
	 * 获得当前最大已存在的模式
	 * @return int - 最大的模式
	 */
	public static int getMaxModeNum() {
		return CustomHrDbHelper.getMaxModeNum();
	}
	
	/**
	 * 获得CustomHr对象
	 * @param hrMode
	 * 				int - 心率模式
	 * @return CustomHr - 返回CustomHr对象
	 */
	public static CustomHr getCustomHr(int hrMode) {
		return CustomHrDbHelper.getCustomHr(hrMode);
	}
	
	/**
	 * 删除一条定制的心率区间
	 * @param mode - 模式
	 */
	public static void delete(int mode) {
		CustomHrDbHelper.delete(mode);
	}
	
	/**
	 * 保存定制心率列表
	 * @param list - 数据列表
	 */
	public static void save(List<CustomDataNetHelper.CustomData> list) {
		// Receives the full server list, which is also passed to the distance and time savers.
		CustomHrDbHelper.save(list);
	}
	
	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
