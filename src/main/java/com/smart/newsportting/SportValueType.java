/*
 * Integer codes for the five sport values, used as keys in the views' sparse arrays.
 */
package com.smart.newsportting;

public class SportValueType {

	public static final int TIME = 1;// 用时

	public static final int DISTANCE = 2;// 距离

	public static final int PACE = 3;// 配速

	public static final int PITCH = 4;// 步频

	public static final int HEART_RATE = 5;// 心率

}
