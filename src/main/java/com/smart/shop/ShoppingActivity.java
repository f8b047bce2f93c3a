/*
 * Hosts the shop web page in a WebView and bridges its payment links to native Alipay and WeChat
 * Pay. initViews loads the shop page with channel, uid, token and version in its query; the
 * WebViewClient intercepts pay/alipay and pay/weixinPay links, URL-decodes and AES-decodes their
 * data parameter, parses the JSON order and starts the matching payment SDK. The last parsed order
 * number and fee are kept in fields, and onPaySuccess loads the backend result page with them when
 * the Alipay listener or a pay-success broadcast reports success. The isBackPressed flag, set by
 * onBackPressed and cleared at every page start, keeps back navigation from re-triggering payment
 * links.
 */
package com.smart.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelroro.alipay.AliPayEntrance;
import com.pelroro.alipay.AliPayListener;
import com.pelroro.alipay.AliPayOrder;
import com.pelroro.alipay.PayResult;
import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.welreza.lvdong.wxpay.WXPayHelper;
import com.utils.lib.ss.common.AES;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 商城Activity
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ShoppingActivity extends BaseActivitiy {

	/**
	 * Markers searched in navigated URLs; everything after the last occurrence of a pay marker is
	 * the encoded order data.
	 */
	private static final String ALIPAY_JUMP_URL = "pay/alipay?data=";
	private static final String WEIXIN_PAY_JUMP_URL = "pay/weixinPay?data=";
	private static final String BACK_TO_APP = "backToApp";

	private CommonTitleView commonTitleView = null;
	private WebView webView = null;

	WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			commonTitleView.setProgress(newProgress);
		}
	};

	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start resets the title progress to 1; onPageFinished hides the bar again.
			commonTitleView.setProgress(1);

			// A page whose URL contains backToApp closes the shop, and when it was not reached by
			// a back navigation onBackPressed is called as well.
			if (url.contains(BACK_TO_APP)) {
				finish();
			}

			if (url.contains(BACK_TO_APP) && !isBackPressed) {
				onBackPressed();
			}

            // Clearing the flag here limits its effect to the single page load started by
            // webView.goBack().
            isBackPressed = false;
			// 不记录查询参数，其中含有用户token
			int queryStart = url.indexOf('?');
			ILog.e("地址：  " + (queryStart >= 0 ? url.substring(0, queryStart) : url));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			commonTitleView.setProgressBarVisibility(View.GONE);
			// Network images stay blocked from initViews until the page finishes, and are released
			// here.
			webView.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for a pay link keeps the WebView from loading it and starts the
			// native payment instead; pay links reached by a back navigation fall through to
			// default handling, so going back does not start a payment again.
			boolean b = true;
			if (url.contains(ALIPAY_JUMP_URL) && !isBackPressed) {
				jump2ApliPay(url);
			} else if (url.contains(WEIXIN_PAY_JUMP_URL) && !isBackPressed) {
				jump2WeiXinPay(url);
			} else {
				b = super.shouldOverrideUrlLoading(view, url);
			}
			return b;
		}
	};

	private String tradeNo = null;
	private String totalFee = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shopping_activity_view);
		// The layout is set before super.onCreate, so any view lookups the base class makes during
		// onCreate already see it.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.webview);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setBlockNetworkImage(true);

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);

		/**
		 *App 唯一标示
		 Uid 用户ID
		 userToken 用户TOKEN
		 Version 应用版本号
		 */
		String shopping_url = BaseHttpImp.toBackendUrl(MessageFormat.format("https://api2.runner-app.example/index.php/pbl/shop/index?appId={0}&uid={1}&userToken={2}&version={3}", PrefUtil.getChannelId(), PrefUtil.getUid(), PrefUtil.getToken(), PrefUtil.getVersionName()));
		// The query is filled by MessageFormat with channel id as appId, uid, token and version
		// name, then mapped by BaseHttpImp.toBackendUrl before loading.
		webView.loadUrl(shopping_url);
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText(R.string.integration);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initListener() {
	}

	private void jump2ApliPay(String url) {
		try {
			// For a URL ending in pay/alipay?data=ABC, data is ABC. Any failure in decoding,
			// decrypting or parsing is caught below and only printed, so no payment starts.
			String data = url.substring(url.lastIndexOf(ALIPAY_JUMP_URL) + ALIPAY_JUMP_URL.length());
			String decodeData = URLDecoder.decode(data, "UTF-8");

			ILog.e("转码之前：  " + data);
			ILog.e("转码之后：  " + decodeData);

			String json = AES.decode(decodeData);
			ILog.e("解密之后：  " + json);

			parseAlipayInfo(json);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void parseAlipayInfo(String json) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		// getString throws when a key is missing, which aborts the payment through the caller's
		// catch.
		String tradeNo = jsonObject.getString("out_trade_no");
		String subject = jsonObject.getString("subject");
		String totalFee = jsonObject.getString("total_fee");
		String body = jsonObject.getString("body");

		ILog.e("Json数据：  " + tradeNo + "  "+subject + "   "+totalFee + "   "+body);

		// Stored for onPaySuccess, which builds the result URL from the most recently parsed
		// order.
		this.tradeNo = tradeNo;
		this.totalFee = totalFee;

		//支付宝回调
		AliPayOrder.getInstance().setCallBackUrl("http://mshop.runner-app.example/index.php/pay/alipayCallback");
		// A new listener is added on every Alipay jump; its onSuccess reports pay type 1.
		AliPayEntrance.getInstance().addAliPayListener(new PayListener(tradeNo, totalFee));
		AliPayEntrance.getInstance().pay(this, subject, body, totalFee, tradeNo);

	}

	private void jump2WeiXinPay(String url) {
		try {
			String data = url.substring(url.lastIndexOf(WEIXIN_PAY_JUMP_URL) + WEIXIN_PAY_JUMP_URL.length());
			String decodeData = URLDecoder.decode(data, "UTF-8");
			ILog.e("转码之前：  " + data);
			ILog.e("转码之后：  " + decodeData);

			String json = AES.decode(decodeData);
			ILog.e("解密之后：  " + json);
			parseWeixinPayInfo(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseWeixinPayInfo(String json) throws Exception {
		JSONObject jsonObject = new JSONObject(json);
		String tradeNo = jsonObject.getString("out_trade_no");
		String subject = jsonObject.getString("subject");
		// Unlike the Alipay path, total_fee is read as a double and scaled by 100 through MathUtil
		// into the integer amount given to WXPayHelper; the field keeps String.valueOf of the
		// double, so 12.5 is stored as 12.5.
		double totalFee = jsonObject.getDouble("total_fee");
		String body = jsonObject.getString("body");
		String prepay_id = jsonObject.getString("prepay_id");
		int payTotalFee = MathUtil.double2Integer(MathUtil.multiply(totalFee, 100.0));

		ILog.e("Json数据：  " + tradeNo + "  "+subject + "   "+totalFee + "   "+body + "  " + prepay_id);
		this.tradeNo = tradeNo;
		this.totalFee = String.valueOf(totalFee);
		// No result callback is registered here; the only other route to onPaySuccess is the
		// pay-success broadcast, reported as type 2.
		new WXPayHelper().registerWx(context).initPayParams(body, tradeNo, subject, payTotalFee, prepay_id).startPay();
	}

	/**
	 * pay_Type is 1 from the Alipay listener and 2 from the broadcast. If no order was parsed yet,
	 * tradeNo and totalFee are null and appear as the text null in the URL. History and cache are
	 * cleared before loading, so back navigation cannot return to the order pages.
	 */
	private void onPaySuccess(int pay_Type) {
		if (webView != null) {

			String freshUlr = BaseHttpImp.toBackendUrl("https://mshop.runner-app.example/index.php/pay/payResult?out_trade_no=" + tradeNo + "&total_fee=" + totalFee + "&result=" + 1 + "&uid=" + PrefUtil.getUid() + "&pay_type=" + pay_Type);
			webView.clearHistory();
			webView.clearCache(true);

			webView.loadUrl(freshUlr);
		}
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		// The only action requested from the base class; onBroadCastReceive compares against the
		// same string.
		list.add("LD_PBZN_paySuccess");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("LD_PBZN_paySuccess".equals(action)) {
			onPaySuccess(2);
		}
	}

    //对返回事件的拦截处理
	boolean isBackPressed =false;
	@Override
	public void onBackPressed() {
		// Steps back through the web history first and only leaves the activity when there is
		// none; isBackPressed marks the page start that goBack triggers.
		if (webView != null && webView.canGoBack()) {
			isBackPressed = true;
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Nulling the field makes later onPaySuccess and onBackPressed calls skip the WebView.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}

	}

	/**
	 * onSuccess reports through onPaySuccess, which uses the activity's own order fields; waiting
	 * and cancel results do nothing, and failure only shows a toast.
	 */
	class PayListener extends AliPayListener {

		String tradeNo = null;
		String totalFee = null;

		public PayListener(String tradeNo, String totalFee) {
			this.tradeNo = tradeNo;
			this.totalFee = totalFee;
		}

		public void onSuccess(String statusCode) {
			onPaySuccess(1);
		}

		public void onWaittingForSure(String statusCode) {

		}

		public void onCancel(String statusCode) {

		}

		public void onFailed(String statusCode) {
			ToastHelper.makeText(context, R.string.pay_failed);
		}

		public void onResult(PayResult payResult) {

		}
	}

}
