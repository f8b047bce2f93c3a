/*
 * Holds server-supplied app settings: a denied version, a store review version, integer show flags
 * for shop, points and race, and a purchase link. getSysConfig reads the stored copy through
 * SysConfigDbHelper and falls back to a default instance, so it never returns null. save replaces
 * the stored copy.
 */
package com.smart.data;

import android.text.TextUtils;

public class SysConfig {

	private String denyAppVersion = null;//禁用的版本号

	private String appleStoreReviewVersion = null;//苹果商店送审的版本号
	/**
	 * Flags default to 0 when neither the server nor the table supplies them.
	 */
	private int isShowShop = 0; //是否显示商城
	
	private String recommendBuyUrl = null;
	
	private int isShowIntegral = 0;
	private int isShowRace = 0;
	
	/**
	 * The no-argument constructor and setters let JSON.parseObject build instances from the config
	 * response.
	 */
	public SysConfig() {
	}
	
	/**
	 * isShowRace is not a parameter here; fromCursor sets it afterwards through its setter.
	 */
	public SysConfig(String denyAppVersion,
			String appleStoreReviewVersion,
			int isShowShop, String recommendBuyUrl,int isShowIntegral) {
		super();
		this.denyAppVersion = denyAppVersion;
		this.appleStoreReviewVersion = appleStoreReviewVersion;
		this.isShowShop = isShowShop;
		this.recommendBuyUrl = recommendBuyUrl;
		this.isShowIntegral = isShowIntegral;
	}
	
	public static void save(SysConfig sysConfig){
		SysConfigDbHelper.save(sysConfig);
	}
	
	public static SysConfig getSysConfig(){
		SysConfig sysConfig = SysConfigDbHelper.getSysConfig();
		
		if(sysConfig==null){
			sysConfig = new SysConfig();
		}
		
		return sysConfig;
	}

	public String getDenyAppVersion() {
		return denyAppVersion;
	}

	public void setDenyAppVersion(String denyAppVersion) {
		this.denyAppVersion = denyAppVersion;
	}

	public String getAppleStoreReviewVersion() {
		return appleStoreReviewVersion;
	}

	public void setAppleStoreReviewVersion(String appleStoreReviewVersion) {
		this.appleStoreReviewVersion = appleStoreReviewVersion;
	}

	public int getIsShowShop() {
		return isShowShop;
	}

	public void setIsShowShop(int isShowShop) {
		this.isShowShop = isShowShop;
	}

	public String getRecommendBuyUrl() {
		// A null or empty link is replaced by a fixed default address, so this getter never
		// returns empty.
		if(TextUtils.isEmpty(recommendBuyUrl)){
			return "http://www.vendor.example/product.html";
		}
		return recommendBuyUrl;
	}

	public void setRecommendBuyUrl(String recommendBuyUrl) {
		this.recommendBuyUrl = recommendBuyUrl;
	}

	public int getIsShowIntegral() {
		return isShowIntegral;
	}

	public void setIsShowIntegral(int isShowIntegral) {
		this.isShowIntegral = isShowIntegral;
	}

	public int getIsShowRace() {
		return isShowRace;
	}

	public void setIsShowRace(int isShowRace) {
		this.isShowRace = isShowRace;
	}
	
	
	
}
