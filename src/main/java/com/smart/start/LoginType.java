package com.smart.start;

/**
 * 登录类型
 */
public class LoginType {

	/**
	 * QQ登录
	 */
	public static final int QQ = 1;

	/**
	 * 微信登录
	 */
	public static final int WEIXIN = 2;

	/**
	 * 新浪微博登录
	 */
	public static final int SINA = 3;

	/**
	 * 普通方式登录
	 */
	public static final int NORAML = 4;
	
	
}
