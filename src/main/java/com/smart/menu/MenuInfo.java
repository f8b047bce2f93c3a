/*
 * Builds the entries of a three-item menu from four parallel static arrays: text, id, selected
 * icon and normal icon, read together by index. getMenus makes fresh MenuInfo objects in the order
 * of ITEM_IDS and marks as selected the entry whose id equals the requested default.
 */
package com.smart.menu;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;

import java.util.ArrayList;

public class MenuInfo {
	
	/**
	 * ITEM_IDS uses only INFO, SPORT and COSMETOLOGE, so passing MASSAGE or PLAN to getMenus
	 * leaves every entry unselected.
	 */
	public static class MenuId {
		public static final int MASSAGE = 1;
		public static final int PLAN = 2;
		public static final int COSMETOLOGE = 3;
		public static final int INFO = 4;
		public static final int SPORT = 5;
	}

	/**
	 * Filled once when the class is initialised, so IApplication.getInstance() must already return
	 * the application by the first use of MenuInfo; index i here belongs with index i of the other
	 * three arrays.
	 */
	private static final String[] ITEM_TEXTS = {
		IApplication.getInstance().getString(R.string.menu_item_1),
		IApplication.getInstance().getString(R.string.menu_item_2),
		IApplication.getInstance().getString(R.string.menu_item_3),
	};
	
	/**
	 * Sets the order and count of entries, because getMenus loops over this array's length; each
	 * other array needs at least as many elements.
	 */
	private static final int[] ITEM_IDS = {
		MenuId.INFO,
		MenuId.SPORT,
		MenuId.COSMETOLOGE,
	};	
	
	private static final int[] ITEM_SELECTED_IMAGES = {
		R.drawable.mine_p,
		R.drawable.duan_lian_p,
		R.drawable.cosmetologe_p,
	};	
	
	private static final int[] ITEM_NORMAL_IMAGES = {
		R.drawable.mine_selector,
		R.drawable.duan_lian_selector,
		R.drawable.cosmetologe_selector,
	};	
	
	private int id = 0;
	private String text = null;
	private boolean selected = false;
	private int selectedImg = 0;
	private int normalImg = 0;
	
	public MenuInfo() {
		super();
	}
	
	/**
	 * Example: getMenus(MenuId.SPORT) returns three entries in the order INFO, SPORT, COSMETOLOGE,
	 * with only the second one selected. A new list and new objects are built on every call.
	 */
	public static ArrayList<MenuInfo> getMenus(int defultMenuId) {
		ArrayList<MenuInfo> list = new ArrayList<MenuInfo>();
		
		for(int i = 0, len = ITEM_IDS.length; i < len; i ++) {
			MenuInfo menu = new MenuInfo();
			menu.id = ITEM_IDS[i];
			menu.text = ITEM_TEXTS[i];
			menu.selectedImg = ITEM_SELECTED_IMAGES[i];
			menu.normalImg = ITEM_NORMAL_IMAGES[i];
			menu.selected = ITEM_IDS[i] == defultMenuId;
			list.add(menu);
		}
		return list;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getSelectedImg() {
		return selectedImg;
	}

	public void setSelectedImg(int selectedImg) {
		this.selectedImg = selectedImg;
	}

	public int getNormalImg() {
		return normalImg;
	}

	public void setNormalImg(int normalImg) {
		this.normalImg = normalImg;
	}
	
}
