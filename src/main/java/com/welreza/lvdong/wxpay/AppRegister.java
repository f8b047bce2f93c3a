/*
 * On receiving a broadcast, creates a WeChat API handle for the configured app id and registers
 * the app with WeChat, so later WeChat requests can be sent.
 */
package com.welreza.lvdong.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信通知类
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
		msgApi.registerApp(Constants.APP_ID);
	}

}
