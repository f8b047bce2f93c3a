package com.welreza.lvdong.wxpay;

/**
 * 微信支付Constants
 */
public class Constants
{
	// 商户相关资料
	// 微信APPID
	public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

	// 微信 商户号
	public static final String MCH_ID = "MCH_ID_PLACEHOLDER";

	// API密钥
	public static final String API_KEY = "API_KEY_PLACEHOLDER";
	
	//微信回调地址
	public static final String WX_PAY_CALL_BACK_URL="http://test.app.example:3008/index.php/pay/weixinCallback";
}
