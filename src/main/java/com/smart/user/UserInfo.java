/*
 * Holds a user's profile, body measures, linked accounts and sport totals as a plain bean. The
 * static methods pass storage work to UserInfoDbHelper. getUserInfo and getLastLoginUserInfo turn
 * a missing record into an empty UserInfo, so callers never get null. getInfoPercent scores how
 * much of the stored profile is filled in, and checkUserInfoComplete tests the three fields it
 * needs: birthday, height and weight. getSex maps a stored 0 to 2, the same value as the field's
 * default.
 */
package com.smart.user;

import android.text.TextUtils;

import com.utils.lib.ss.common.MathUtil;

import org.json.JSONObject;

public class UserInfo {
	private String uid=null;
	private String userToken=null;
	private String nickName=null;
	private String image=null;
	private int sex=2;//1 男 2女
	private String birthday=null;
	private String province=null;
	private String city=null;
	private int height=0;
	private double weight=0;
	private int integral=0;
	private String medal=null;
	private String qq=null;
	private String weixin=null;
	private String weibo=null;
	private int upXiongWei=0;
	private int xiaXiongWei=0;
	private int yaowei=0;
	private int tunwei=0;
	private String qqThirdId=null;
	private String weixinThirdId=null;
	private String weiboThirdId=null;
	private String phone=null;
	
	private int is_custom_hr=0;//是否自定义心率区间
	
	private int sport_count=0;
	private double sport_distance=0;
	private double sport_kcal=0;
	private int sport_duration=0;
	private long sport_last_time=0;
	private int sport_days=0;
	private int quiet_hr=0;
	private int max_hr=0;
	
	public UserInfo(){} 
	
	/**
	 * Neither constructor sets the token, phone, third-party ids, body measures, heart-rate fields
	 * or sport figures; those come only through setters. The weight is a boxed Double, so passing
	 * null throws when it is unboxed.
	 */
	public UserInfo(String uid, String nickName, String image, int sex, String birthday, String province, String city, int height, Double weight, int integral, String medal, String qq, String weixin, String weibo){
		this.uid=uid;
		this.nickName=nickName;
		this.image=image;
		this.sex=sex;
		this.birthday=birthday;
		this.province=province;
		this.city=city;
		this.height=height;
		this.weight=weight;
		this.integral=integral;
		this.medal=medal;
		this.qq=qq;
		this.weixin=weixin;
		this.weibo=weibo;
	}
	
	public static void updateUserInfo(String userJson) {
		UserInfoDbHelper.updateUserInfo(userJson);
	}
	
	public static void update(String key[], Object value[]) {
		UserInfoDbHelper.update(key, value);
	}
	
	public static void updateUserInfo(JSONObject userJson) {
		UserInfoDbHelper.updateUserInfo(userJson);
	}
	
	public static UserInfo getUserInfo() {
		UserInfo userInfo=UserInfoDbHelper.getUserInfo();
		// A fresh UserInfo has null strings and zero numbers, with sex 2.
		return null==userInfo?(new UserInfo()):(userInfo);
	}
	
	public static UserInfo getLastLoginUserInfo(){
		UserInfo userInfo=UserInfoDbHelper.getLastLoginUserInfo();
		return null==userInfo?(new UserInfo()):(userInfo);
	}
	
	/**
	 * The score starts at 10. Image, nickname and birthday add 15 each, height and weight 10 each,
	 * and the four body measures and weixin 5 each, which gives at most 100. For example, a
	 * profile with only an image, a nickname and a height scores 10+15+15+10=50.
	 */
	public static int getInfoPercent(){
		UserInfo userInfo=UserInfoDbHelper.getUserInfo();
		// When nothing is stored the method returns a fixed 55 without scoring any field.
		if(null==userInfo)
			return 55;
		int percent=10;
		String image=userInfo.getImage();
		String nickName=userInfo.getNickName();
		String birthday=userInfo.getBirthday();
		int height=userInfo.getHeight();
		double weight=userInfo.getWeight();
		int upXiongWei=userInfo.getUpXiongWei();
		int xiaXiongWei=userInfo.getXiaXiongWei();
		int yaowei=userInfo.getYaowei();
		int tunwei=userInfo.getTunwei();
		String weixin=userInfo.getWeixin();
		percent+=TextUtils.isEmpty(image)?0:15;
		percent+=TextUtils.isEmpty(nickName)?0:15;
		percent+=TextUtils.isEmpty(birthday)?0:15;
		percent+=0==height?0:10;
		// Weight counts whenever MathUtil.compareTo against 0 is non-zero, so any non-zero weight
		// scores here.
		percent+=0==MathUtil.compareTo(weight, 0)?0:10;
		percent+=0==upXiongWei?0:5;
		percent+=0==xiaXiongWei?0:5;
		percent+=0==yaowei?0:5;
		percent+=0==tunwei?0:5;
		percent+=TextUtils.isEmpty(weixin)?0:5;
		
		return percent;
	}
	
	/**
	 * The checks are nested, so the first missing field stops the test and the result stays false.
	 */
	public static boolean checkUserInfoComplete(){
		boolean infoIsComplete=false;
		UserInfo userInfo=UserInfoDbHelper.getUserInfo();
		if(null!=userInfo){
			 String birthday=userInfo.getBirthday();
			 if(!TextUtils.isEmpty(birthday)){
				 int height=userInfo.getHeight();
				 if(0!=height){
					 double weight=userInfo.getWeight();
					 // Written as !(weight<1), so weights of 1 or more pass. Because of the
					 // negation, a NaN weight would pass too.
					 if(!(weight<1)){
						 infoIsComplete=true;
					 }
				 }
			 }
		}
		
		return infoIsComplete;
	}

	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getSex() {
		// Maps 0 to 2 and writes the result back to the field, so later reads also see 2. Other
		// values are returned as stored.
		sex=0==sex?2:sex;
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getIntegral() {
		return integral;
	}

	public double getWeight() {
		return weight;
	}

	/**
	 * getInfoPercent counts any non-zero weight, while checkUserInfoComplete needs a weight of at
	 * least 1.
	 */
	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public String getMedal() {
		return medal;
	}

	public void setMedal(String medal) {
		this.medal = medal;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public void setUpXiongWei(int upXiongWei) {
		this.upXiongWei = upXiongWei;
	}

	public int getUpXiongWei() {
		return upXiongWei;
	}

	public void setXiaXiongWei(int xiaXiongWei) {
		this.xiaXiongWei = xiaXiongWei;
	}

	public int getXiaXiongWei() {
		return xiaXiongWei;
	}

	public int getYaowei() {
		return yaowei;
	}

	public void setYaowei(int yaowei) {
		this.yaowei = yaowei;
	}

	public int getTunwei() {
		return tunwei;
	}

	public void setTunwei(int tunwei) {
		this.tunwei = tunwei;
	}

	public String getQqThirdId() {
		return qqThirdId;
	}

	public void setQqThirdId(String qqThirdId) {
		this.qqThirdId = qqThirdId;
	}

	public String getWeixinThirdId() {
		return weixinThirdId;
	}

	public void setWeixinThirdId(String weixinThirdId) {
		this.weixinThirdId = weixinThirdId;
	}

	public String getWeiboThirdId() {
		return weiboThirdId;
	}

	public void setWeiboThirdId(String weiboThirdId) {
		this.weiboThirdId = weiboThirdId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * None of the sport figures from here on affect getInfoPercent or checkUserInfoComplete.
	 */
	public int getSport_count() {
		return sport_count;
	}

	public void setSport_count(int sport_count) {
		this.sport_count = sport_count;
	}

	public double getSport_distance() {
		return sport_distance;
	}

	public void setSport_distance(double sport_distance) {
		this.sport_distance = sport_distance;
	}

	public double getSport_kcal() {
		return sport_kcal;
	}

	public void setSport_kcal(double sport_kcal) {
		this.sport_kcal = sport_kcal;
	}

	public int getSport_duration() {
		return sport_duration;
	}

	public void setSport_duration(int sport_duration) {
		this.sport_duration = sport_duration;
	}

	public long getSport_last_time() {
		return sport_last_time;
	}

	public void setSport_last_time(long sport_last_time) {
		this.sport_last_time = sport_last_time;
	}

	public int getSport_days() {
		return sport_days;
	}

	public void setSport_days(int sport_days) {
		this.sport_days = sport_days;
	}

	public int getQuiet_hr() {
		return quiet_hr;
	}

	public void setQuiet_hr(int quiet_hr) {
		this.quiet_hr = quiet_hr;
	}

	public int getMax_hr() {
		return max_hr;
	}

	public void setMax_hr(int max_hr) {
		this.max_hr = max_hr;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public int getIs_custom_hr() {
		return is_custom_hr;
	}

	public void setIs_custom_hr(int is_custom_hr) {
		this.is_custom_hr = is_custom_hr;
	}
}
