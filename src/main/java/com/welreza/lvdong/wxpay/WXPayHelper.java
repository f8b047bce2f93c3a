/*
 * Signs a prepay order on the device and hands the signed fields to WXPayNewHelper. registerWx and
 * initPayParams return this, so the usual chain is registerWx, initPayParams, startPay.
 */
package com.welreza.lvdong.wxpay;

import android.content.Context;

import com.smart.util.ILog;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * 微信支付（应用签名）：以 Constants 的商户号和API密钥给预支付单签名，再经 WXPayNewHelper 调起微信。
 */
public class WXPayHelper {

	private final WXPayNewHelper payHelper = new WXPayNewHelper();

	public WXPayHelper registerWx(Context context) {
		payHelper.registerWx(context);
		return this;
	}

	/**
	 * totalFee 以分计。
	 */
	public WXPayHelper initPayParams(String body, String tradeNo, String subject, int totalFee, String prepay_id) {
		ILog.e("--wx_pay--: " + tradeNo + " " + subject + " " + body + " " + totalFee);
		// 32 hex characters: the UUID's 36 characters without its four hyphens.
		String nonce_str = UUID.randomUUID().toString().replace("-", "");
		// Seconds since the epoch, not milliseconds.
		long timestamp = System.currentTimeMillis() / 1000;
		String packageValue = "Sign=WXPay";
		// Parameter names are in ascending order and the key comes last; any change to order,
		// names or values gives another signature.
		String sign = md5("appid=" + Constants.APP_ID + "&noncestr=" + nonce_str + "&package=" + packageValue
				+ "&partnerid=" + Constants.MCH_ID + "&prepayid=" + prepay_id + "&timestamp=" + timestamp
				+ "&key=" + Constants.API_KEY);
		payHelper.initPayParams(Constants.APP_ID, Constants.MCH_ID, nonce_str, prepay_id, sign, packageValue, timestamp);
		return this;
	}

	public void startPay() {
		payHelper.startPay();
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// %02x gives two lowercase digits per byte, negative bytes as unsigned (-1 becomes
				// ff), so 16 bytes give 32 characters before uppercasing.
				sb.append(String.format("%02x", b));
			}
			return sb.toString().toUpperCase(Locale.US);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
