/*
 * Describes the heart-rate sport modes offered for selection and builds the list of them. Four
 * static arrays are read together by position, so getSportModes yields one entry per name with the
 * matching description, icon and mode number. It marks the entry whose mode equals the given
 * default.
 */
package com.smart.newsport;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;

import java.util.ArrayList;

public class SportHrMode {

	/**
	 * These strings are read from the application instance when the class loads, so IApplication
	 * must exist by then. All four arrays must keep the same length and order.
	 */
	private static final String[] names = {
			IApplication.getInstance().getString(R.string.string_1096),
			IApplication.getInstance().getString(R.string.string_1097),
			IApplication.getInstance().getString(R.string.string_1098),
			IApplication.getInstance().getString(R.string.string_1099),
			IApplication.getInstance().getString(R.string.string_1100),
			IApplication.getInstance().getString(R.string.string_1101) };
	
	private static final String[] short_decribs = {
		IApplication.getInstance().getString(R.string.string_1102),
		IApplication.getInstance().getString(R.string.string_1103),
		IApplication.getInstance().getString(R.string.string_1104),
		IApplication.getInstance().getString(R.string.string_1105),
		IApplication.getInstance().getString(R.string.string_1106),
		""};
	
	public static final int[] icons = {
		R.drawable.qinxiong_sport_mode_icon,
		R.drawable.youyang_sport_mode_icon,
		R.drawable.qianglie_sport_mode_icon,
		R.drawable.wuyang_sport_mode_icon,
		R.drawable.jixian_sport_mode_icon,
		R.drawable.wu_sport_mode_icon};
	
	/**
	 * Mode number for each position; the last entry, mode 0, pairs with the last name and icon, so
	 * getSportModes(0) selects only that entry.
	 */
	private static final int[] hr_modes = {1, 2, 3, 4, 5, 0};
	
	private int type = 0;
	private String name = null;
	private String ShortDescrib = null;
	private int icon = 0;
	private boolean selected = false;
	private int hrMode = 0;

	/**
	 * Builds new objects on each call, and type holds the array index. A defHrMode that matches no
	 * entry, such as 7, leaves none selected.
	 */
	public static ArrayList<SportHrMode> getSportModes(int defHrMode) {
		ArrayList<SportHrMode> list = new ArrayList<SportHrMode>();
		int length = names.length;
		for (int i = 0; i < length; i++) {
			SportHrMode sportMode = new SportHrMode();
			sportMode.type = i;
			sportMode.name = names[i];
			sportMode.ShortDescrib = short_decribs[i];
			sportMode.icon = icons[i];
			sportMode.hrMode = hr_modes[i];
			sportMode.selected = (sportMode.hrMode == defHrMode);
			list.add(sportMode);
		}
		return list;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortDescrib() {
		return ShortDescrib;
	}

	public void setShortDescrib(String shortDescrib) {
		ShortDescrib = shortDescrib;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getHrMode() {
		return hrMode;
	}

	public void setHrMode(int hrMode) {
		this.hrMode = hrMode;
	}
}
