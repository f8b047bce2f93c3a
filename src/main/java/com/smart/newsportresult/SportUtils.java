/*
 * Maps a pace value to one of the path colors used when drawing a workout route.
 */
package com.smart.newsportresult;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;

/**
 * <p>
 * <br>Title: 运动结果的一些工具类
 */
public class SportUtils {
	
	
	/**
	 * Thresholds are tested from highest to lowest and the first match wins. For example, 400
	 * passes "> 390" and gives path_color_c5, and 321 gives c2. Both 305 and any value of 300 or
	 * less give c1.
	 */
	public static int getPaceColor(int pace){
		return  pace > 540 ? IApplication.getInstance().getResources().getColor(R.color.path_color_c9)
				: pace > 500 ? IApplication.getInstance().getResources().getColor(R.color.path_color_c8)
						: pace > 460 ? IApplication.getInstance().getResources().getColor(R.color.path_color_c7)
								: pace > 420 ? IApplication.getInstance().getResources().getColor(R.color.path_color_c6)
										: pace > 390 ?  IApplication.getInstance().getResources().getColor(R.color.path_color_c5)
												: pace > 360 ? IApplication.getInstance().getResources().getColor(R.color.path_color_c4)
														: pace > 330 ? IApplication.getInstance().getResources().getColor(R.color.path_color_c3)
																: pace > 320 ? IApplication.getInstance().getResources().getColor(R.color.path_color_c2)
																		: pace > 300 ? IApplication.getInstance().getResources().getColor(R.color.path_color_c1) 
																				: IApplication.getInstance().getResources().getColor(R.color.path_color_c1) ;
	}
}
