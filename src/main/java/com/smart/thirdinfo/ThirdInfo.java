package com.smart.thirdinfo;

/**
 * Profile of the third-party account (QQ, WeChat or Weibo) the user signed in with, kept in the
 * thirdsdkinfo table by ThirdInfoDbHelper.
 */
public class ThirdInfo {
	private String nickName = null;
	private String image = null;
	private int sex = 2;
	private String city = null;
	private String province = null;
	private String unionid = null;

	public ThirdInfo(String nickName, String image, int sex, String city, String province) {
		this.nickName = nickName;
		this.image = image;
		this.sex = sex;
		this.city = city;
		this.province = province;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	/**
	 * Keeps only this profile: keys are the column names, paired by position with the values.
	 */
	public static void save(String[] keys, Object[] values) {
		ThirdInfoDbHelper.save(keys, values);
	}
}
