/*
 * Maps a heart-rate zone number to a display name, a shorter name, an icon id and a color resource
 * id. Zones run from 0 for none up to 5. The text lookups use a separate string for numbers above
 * 5, while the icon and color lookups fall back to a fixed default entry for anything unlisted.
 */
package com.smart.sport;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.newsport.SportHrMode;

/**
 * @description 心率模式控制 
 */
public class HrMode {

	public static final int HR_MODE_NULL = 0;
	public static final int HR_MODE_QINGSONG_MANPAO = 1;/*轻松慢跑*/
	public static final int HR_MODE_YOUYANG_RANZHI = 2;/*有氧燃脂*/
	public static final int HR_MODE_NAILI_DUANLIAN = 3;/*耐力锻炼*/
	public static final int HR_MODE_WUYANG_XUNLIAN = 4;/*无氧训练*/	
	public static final int HR_MODE_JIYANG_XUNLIAN = 5;/*极限训练*/	

	/**
	 * Indexed by zone number, so index 0 is the no-zone text. The strings are read once when the
	 * class is first loaded, which needs the application instance to exist by then.
	 */
	private static final String[] MODE_TEXT = {
			IApplication.getInstance().getString(R.string.string_1101),
			IApplication.getInstance().getString(R.string.string_1096), 
			 IApplication.getInstance().getString(R.string.string_1097),
			 IApplication.getInstance().getString(R.string.string_1098),
			 IApplication.getInstance().getString(R.string.string_1099),
			 IApplication.getInstance().getString(R.string.string_1100)};
	
	private static final String[] MODE_TEXT_SIMPLE = {
		IApplication.getInstance().getString(R.string.string_1101),
		IApplication.getInstance().getString(R.string.string_1266),
		IApplication.getInstance().getString(R.string.string_1267),
		IApplication.getInstance().getString(R.string.string_1268),
		IApplication.getInstance().getString(R.string.string_1269),
		IApplication.getInstance().getString(R.string.string_1270)
	};
	
	/**
	 * Holds color resource ids, not color values, so callers must still resolve them through
	 * resources.
	 */
	private static final int COLOR_SET[] = {
		R.color.c10,R.color.c8,R.color.c23,
		R.color.c15,R.color.c4,R.color.c5
	};
	/**
	 * 获得心率区间名称
	 */
	public static String getModeText(int mode){
		String modeText;
		// Numbers above 5 take their own string; negative numbers reach the default branch and get
		// the zone-0 text.
		if(mode > 5){
			modeText = IApplication.getInstance().getString(R.string.string_1271);
		}else{
			switch (mode) {
			case HR_MODE_NULL:
				modeText = MODE_TEXT[0];
				break;
			case HR_MODE_QINGSONG_MANPAO:
				modeText = MODE_TEXT[1];
				break;
			case HR_MODE_YOUYANG_RANZHI:
				modeText = MODE_TEXT[2];
				break;
			case HR_MODE_NAILI_DUANLIAN:
				modeText = MODE_TEXT[3];
				break;
			case HR_MODE_WUYANG_XUNLIAN:
				modeText = MODE_TEXT[4];
				break;
			case HR_MODE_JIYANG_XUNLIAN:
				modeText = MODE_TEXT[5];
				break;
			default:
				modeText = MODE_TEXT[0];
				break;
			}
		}
		return modeText;
	}
	/**
	 * Same selection as getModeText, but from the shorter names; the above-5 string is shared by
	 * both.
	 */
	public static String getSimpleModeText(int mode){
		String modeText;
		if(mode > 5){
			modeText = IApplication.getInstance().getString(R.string.string_1271);
		}else{
			switch (mode) {
			case HR_MODE_NULL:
				modeText = MODE_TEXT_SIMPLE[0];
				break;
			case HR_MODE_QINGSONG_MANPAO:
				modeText = MODE_TEXT_SIMPLE[1];
				break;
			case HR_MODE_YOUYANG_RANZHI:
				modeText = MODE_TEXT_SIMPLE[2];
				break;
			case HR_MODE_NAILI_DUANLIAN:
				modeText = MODE_TEXT_SIMPLE[3];
				break;
			case HR_MODE_WUYANG_XUNLIAN:
				modeText = MODE_TEXT_SIMPLE[4];
				break;
			case HR_MODE_JIYANG_XUNLIAN:
				modeText = MODE_TEXT_SIMPLE[5];
				break;
			default:
				modeText = MODE_TEXT_SIMPLE[0];
				break;
			}
		}
		return modeText;
	}
	/**
	 * 获得心率区间背景图片ID
	 */
	public static int getHrRangeIcon(int mode){
		int iconId;
		
		// The icon table is shifted by one: zone 1 uses icons[0] through zone 5 using icons[4],
		// and zone 0 or any other number uses icons[5].
		switch (mode) {
		case HR_MODE_NULL:
			iconId = SportHrMode.icons[5];
			break;
		case HR_MODE_QINGSONG_MANPAO:
			iconId = SportHrMode.icons[0];
			break;
		case HR_MODE_YOUYANG_RANZHI:
			iconId = SportHrMode.icons[1];
			break;
		case HR_MODE_NAILI_DUANLIAN:
			iconId = SportHrMode.icons[2];
			break;
		case HR_MODE_WUYANG_XUNLIAN:
			iconId = SportHrMode.icons[3];
			break;
		case HR_MODE_JIYANG_XUNLIAN:
			iconId = SportHrMode.icons[4];
			break;
		default:
			iconId = SportHrMode.icons[5];
			break;
		}
		return iconId;
	}
	
	/**
	 * 获得心率区间颜色ID
	 */
	public static int getHrLevelColor(int hr_level){
		int color;
		
		// Unlike the text lookups, a level above 5 is not special-cased and falls to COLOR_SET[0];
		// for example, level 7 gets the same color as level 0.
		switch (hr_level) {
		case 0:
			color = COLOR_SET[0];
			break;
		case 1:
			color = COLOR_SET[1];
			break;
		case 2:
			color = COLOR_SET[2];
			break;
		case 3:
			color = COLOR_SET[3];
			break;
		case 4:
			color = COLOR_SET[4];
			break;
		case 5:
			color = COLOR_SET[5];
			break;
		default:
			color = COLOR_SET[0];
			break;
		}
		return color;
	}
}
