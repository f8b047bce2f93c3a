/*
 * Sends a WeChat Pay request built from server-supplied order fields. registerWx creates the API
 * handle, initPayParams stores the signed fields, and startPay queues a PayRunnable on ThreadPool
 * that copies those fields into a PayReq and sends it. The runnable reads the shared fields on
 * another thread, so both setup calls must finish before startPay.
 */
package com.welreza.lvdong.wxpay;

import android.annotation.SuppressLint;
import android.content.Context;

import com.smart.util.ILog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.lib.ss.common.ThreadPool;

/**
 * 微信支付core
 */
@SuppressLint("DefaultLocale")
public class WXPayNewHelper {

	private IWXAPI msgApi = null; // 微信支付api

	private String appid = null;

	private String mch_id = null;

	private String nonce_str = null;

	private String prepay_id = null;

	private String sign = null;

	private long timestamp = 0;

	private String packageValue = null;

	public WXPayNewHelper registerWx(Context context) {
		msgApi = WXAPIFactory.createWXAPI(context, null);
		// 将该app注册到微信
		msgApi.registerApp(Constants.APP_ID);
		return this;
	}

	public WXPayNewHelper initPayParams(String appid, String mch_id,
			String nonce_str, String prepay_id, String sign,
			String packageValue, long timestamp) {
		this.appid = appid;
		this.mch_id = mch_id;
		this.nonce_str = nonce_str;
		this.prepay_id = prepay_id;
		this.sign = sign;
		this.packageValue = packageValue;
		this.timestamp = timestamp;
		return this;
	}
	
	/**
	 * Unpacks a WxPayInfo into the field-by-field overload. The argument is dereferenced directly,
	 * so it must not be null.
	 */
	public WXPayNewHelper initPayParams(WxPayInfo wxPayInfo){
		return initPayParams(wxPayInfo.getAppid(), wxPayInfo.getMch_id(), wxPayInfo.getNonce_str(), wxPayInfo.getPrepay_id(), wxPayInfo.getSign(), wxPayInfo.getPackageValue(), wxPayInfo.getTimestamp());
	}

	public void startPay() {
		ThreadPool.add(new PayRunnable());
	}

	class PayRunnable implements Runnable {

		@Override
		public void run() {
			ILog.e("--wx_play---1------");
			PayReq req = new PayReq();
			req.appId = appid;

			req.partnerId = mch_id;

			req.prepayId = prepay_id;

			req.packageValue = packageValue;

			req.nonceStr = nonce_str;

			// PayReq takes the timestamp as text, so the long is converted, e.g. 1500000000
			// becomes "1500000000".
			req.timeStamp = String.valueOf(timestamp);

			req.sign = sign;
			
			ILog.e("--wx_play---2------");
			// Registers again right before sending, using the app id from Constants rather than
			// the appid passed in.
			msgApi.registerApp(Constants.APP_ID);
			msgApi.sendReq(req);
			ILog.e("--wx_play---3------");

		}
	}

}
