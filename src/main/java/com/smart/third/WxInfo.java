package com.smart.third;

/**
 * The WeChat profile fields the app reads, filled by fastjson from WeChat's sns/userinfo answer.
 */
public class WxInfo {
	private String nickname;
	private String headimgurl;
	private String unionid;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
