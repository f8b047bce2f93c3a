/*
 * Wraps one SharedPreferences file in a lazily created singleton and adds static shortcuts for
 * user and device values. Every setter goes through the single shared editor and calls commit, so
 * each write is stored synchronously before the setter returns. Getters fall back to defaults:
 * empty for strings and 0 for ints and longs, while getUid and getToken turn a missing value into
 * "0". A uid of "0" is what isUidEmpty and isYouKe treat as guest status.
 */
package com.smart.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.smart.application.IApplication;

/** 
 * 类说明：偏好设置工具类
 */
public class PrefUtil {
	
	private static final String name = "pbznpref";

	private static PrefUtil instance = null;
	private SharedPreferences pref = null;
	/**
	 * One editor is created once and reused by every setter. Because it is public, writes made
	 * through it directly are saved only when commit is called.
	 */
	public SharedPreferences.Editor editor = null;
	
	private PrefUtil(){
		
		// From API level 11 the file is opened with MODE_MULTI_PROCESS so that other processes of
		// the app see changes. Earlier levels use MODE_PRIVATE.
		if (Build.VERSION.SDK_INT >= 11) {
			if (pref == null) {
				pref = IApplication.getInstance().getSharedPreferences(name,  Context.MODE_MULTI_PROCESS);
			}
		} else {
			if (pref == null) {
				pref = IApplication.getInstance().getSharedPreferences(name,  Context.MODE_PRIVATE);
			}
		}
		
		if (editor == null) {
			editor = pref.edit();
		}
		
	}
	public static PrefUtil instance(){
		if(instance == null){
			instance = new PrefUtil();
		}
		return instance;
	}
	
	public void setPref(String name, String value){
		editor.putString(name, value).commit();
	}
	
	public String getPref(String key, String defValue){
		return pref.getString(key, defValue);
	}
	
	public void setBooleanPref(String key, boolean bool){
		editor.putBoolean(key, bool).commit();
	}
	
	public boolean getBooleanPref(String key, boolean defVlaue){
		return pref.getBoolean(key, defVlaue);
	}
	
	public String getPref(String name){
		return pref.getString(name, "");
	}
	
	public void setIntPref(String name, int value){
		editor.putInt(name, value).commit();
	}

	public int getIntPref(String name){
		return pref.getInt(name, 0);
	}
	
	public int getIntPref(String name, int defVlaue){
		return pref.getInt(name, defVlaue);
	}
	
	public void setLongPref(String name, long value){
		editor.putLong(name, value).commit();
	}

	public long getLongPref(String name){
		return pref.getLong(name, 0l);
	}
	
	public void removePref(String key){
		// remove only queues the change on the shared editor, and commit then writes it.
		editor.remove(key);
		editor.commit();
	}
	
	
	public static String getUid(){
		String uid = PrefUtil.instance().getPref(Prefkey.USER_ID);
		// A missing or empty uid is reported as "0", the same value initUid stores.
		if(uid == null || "".equals(uid)){
			uid = "0";
		}
		return uid;
	}
	
	/**
	 * 初始化userId
	 */
	public static void initUid(){
		PrefUtil.instance().setPref(Prefkey.USER_ID, "0");
	}
	
	public static String getImage(){
		String userImage = PrefUtil.instance().getPref(Prefkey.USER_HEAD_IMAGE, "");
		return userImage;
	}
	
	public static String getNickName(){
		String nickName = PrefUtil.instance().getPref(Prefkey.USER_NAME, "");
		return nickName;
	}
	
	
	/**
	 * 是否是游客登录
	 * @return
	 */
	public static boolean isUidEmpty(){
		boolean empty = true;
		if("0".equals(getUid())){
			empty = true;
		}else{
			empty = false;
		}
		return empty;
	}
	
	
	/**
	 * 是否是游客登录
	 * @return
	 */
	public static boolean isYouKe(){
		String uid = PrefUtil.instance().getPref(Prefkey.USER_ID);
		// Gives the same answer as isUidEmpty, since getUid already maps null and empty to "0".
		if((uid == null || "".equals(uid)) || "0".equals(uid)){
			return true;
		}
		return false;
	}
	
	
	public static String getToken(){
		String token = PrefUtil.instance().getPref(Prefkey.USER_TOKEN, "0");
		return token;
	}
	
	/**
	 * 屏幕宽度
	 * @return
	 */
	public static int getScreenWidth(){
		// Reads the widthPixels key written elsewhere and returns 0 if it was never stored.
		int width = PrefUtil.instance().getIntPref("widthPixels");
		return width;
	}
	
	/**
	 * 屏幕高度
	 * @return
	 */
	public static int getScreenHeight(){
		int heihht = PrefUtil.instance().getIntPref("heightPixels");
		return heihht;
	}
	
	
	public static String getChannelId(){
		// Returns an empty string, not null, when no channel id is stored.
		String channel_id = PrefUtil.instance().getPref(Prefkey.CHANNEL_ID);
		return channel_id;
	}
	
	
	public static String getVersionName(){
		String verName = PrefUtil.instance().getPref(Prefkey.VERSION_NAME);
		return verName;
	}
	
	/**
	 * 获取mac地址
	 * @return
	 */
	public static String getMac(){
		String mac = PrefUtil.instance().getPref(Prefkey.MAC);
		return mac;
	}
	
	/**
	 * 获取登录类型
	 * @return
	 */
	public static int getLoginType(){
		int loginType = PrefUtil.instance().getIntPref(Prefkey.LOGIN_TYPE, 0);
		return loginType;
	}
}
