/*
 * Four shared int identifiers, numbered consecutively from 100001 to 100004.
 */
package com.smart.util;

/** 
 * 类说明：页面跳转标识
 */
public class StackFlag {

	public static final int FLAG_SEQ_1 = 100001;
	public static final int FLAG_SEQ_2 = 100002;
	public static final int FLAG_SEQ_3 = 100003;
	public static final int FLAG_SEQ_4 = 100004;
	
}
