/*
 * A mutable bean with a getter and setter for each of its nine fields. Nothing is checked or
 * derived, so a value comes back exactly as set, and an unset field stays null, or 0 for
 * timestamp.
 */
package com.welreza.lvdong.wxpay;

/**
 * 页面交给应用的微信支付参数（服务器已签名），以及支付成功、失败后要打开的页面。
 */
public class WxPayInfo {
	private String appid;
	private String mch_id;
	private String nonce_str;
	private String prepay_id;
	private String sign;
	private String packageValue;
	/**
	 * A primitive, so unlike the other fields it can't be null and reads 0 until set.
	 */
	private long timestamp;
	private String success_url;
	private String fail_url;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getMch_id() {
		return mch_id;
	}

	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSuccess_url() {
		return success_url;
	}

	public void setSuccess_url(String success_url) {
		this.success_url = success_url;
	}

	public String getFail_url() {
		return fail_url;
	}

	public void setFail_url(String fail_url) {
		this.fail_url = fail_url;
	}

	@Override
	public String toString() {
		// Shows only appid, prepay_id and timestamp; sign, nonce, mch_id, package and both urls
		// are left out of the text.
		return "WxPayInfo{appid=" + appid + ", prepay_id=" + prepay_id + ", timestamp=" + timestamp + "}";
	}
}
