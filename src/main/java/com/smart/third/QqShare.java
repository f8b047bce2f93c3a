/*
 * Builds QQ share requests as parameter Bundles and sends them through the Tencent SDK. share
 * makes a link share with a title, target URL, optional summary and cover, while shareBmp makes an
 * image-only share. The Bitmap overloads first save the image to a file and pass its path on.
 * shareToQq stores the Activity so qqShareListener can show a toast on cancel, and the host must
 * forward results to onActivityResult for the listener to be called.
 */
package com.smart.third;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valnoria.paobuzhinan.R;
import com.smart.util.BmpUtil;
import com.smart.util.ILog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.ToastHelper;

@SuppressLint("HandlerLeak")
public class QqShare {

	private static QqShare qqShare = null;
    private Activity activity = null;

	private static final String APPID = "YOUR_QQ_APP_ID";
	private static final int QQ_SHARE_TYPE = 1;
	private static final int mExtarFlag = 0x00;

	public static QqShare getInstance() {
		if (qqShare == null) {
			qqShare = new QqShare();
		}
		return qqShare;
	}

	public void share(Activity activity, String title, String summary, String targetUrl, String imageurl) {
		Bundle params = new Bundle();

		//分享标题
		params.putString("title", CheckHelper.isNullOrEmpty(title) ? "来自运动伙伴的分享" : title);

		//跳转链接
		String tagUrl = "http://www.sportapp.example/";
		// The target URL falls back to the fixed site address unless targetUrl passes isValidUrl.
		if(CheckHelper.isValidUrl(targetUrl)){
			tagUrl = targetUrl;
		}
		params.putString("targetUrl", tagUrl);

		//分享内容,可以不填
		if(!TextUtils.isEmpty(summary)){
			params.putString("summary", summary);
		}

		//本地封面 或 网络封面地址
		if (!CheckHelper.isNullOrEmpty(imageurl)) {
			// An existing path starting with /storage is sent as a local image; failing that, a
			// valid URL is sent as a remote image. Anything else, such as a missing file, adds no
			// image key at all.
			if(imageurl.startsWith("/storage") && FileHelper.fileExist(imageurl)){
				params.putString("imageLocalUrl", imageurl);
			} else if(CheckHelper.isValidUrl(imageurl)){
				params.putString("imageUrl", imageurl);
			}
		}

		//APP名称
		params.putString("appName", "运动伙伴");

		// This link share sends req_type 1 and cflag 0, whereas shareBmp sends 5 and 2.
		params.putInt("req_type", QQ_SHARE_TYPE);
		params.putInt("cflag", mExtarFlag);//附加功能
		shareToQq(activity, params);
	}

	public void shareBmp(Activity activity, String imageurl) {
		// Unlike share, this sets no title, summary or target URL, only the image key chosen by
		// the same /storage and URL checks.
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		params.putString("appName", "运动伙伴");

		if (!CheckHelper.isNullOrEmpty(imageurl)) {
			if(imageurl.startsWith("/storage") && FileHelper.fileExist(imageurl)){
				params.putString("imageLocalUrl", imageurl);
			} else if(CheckHelper.isValidUrl(imageurl)){
				params.putString("imageUrl", imageurl);
			}
		}

		params.putInt("cflag", 2);
		shareToQq(activity, params);
	}

	public void share(Activity activity, String title, String summary, String targetUrl, Bitmap shareBitmap) {
		String shareBitmapUrl = null;
		// A null bitmap leaves the path null, so the share goes out without an image.
		if (shareBitmap != null) {
			shareBitmapUrl = BmpUtil.saveBitmapToFile(shareBitmap);
		}
		share(activity, title, summary, targetUrl, shareBitmapUrl);
	}

	public void shareBmp(Activity activity, Bitmap shareBitmap) {
		String shareBitmapUrl = null;
		if (shareBitmap != null) {
			shareBitmapUrl = BmpUtil.saveBitmapToFile(shareBitmap);
		}
		shareBmp(activity, shareBitmapUrl);
	}

	private void shareToQq(Activity activity, Bundle params) {
		this.activity = activity;
		// A new SDK instance is created for every share. The Activity is stored first so the
		// cancel toast has a context.
		Tencent tencent = Tencent.createInstance(APPID, activity);
		tencent.shareToQQ(activity, params, qqShareListener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to the SDK with qqShareListener, without checking data.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
	}

	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			//分享取消的回调
			ILog.e("-------QQ_Share-------onCancel---------");
			// Only a cancel produces a toast; success and error are logged but not shown.
			if(activity != null){
				ToastHelper.makeText(activity, R.string.qq_share_canced);
			}
		}
		@Override
		public void onComplete(Object response){

			//分享成功的回调
			ILog.e("-------QQ_Share-------onComplete---------");
		}
		@Override
		public void onError(UiError e) {
			//分享失败的回调
			ILog.e("-------QQ_Share-------onError---------");
		}
	};

	class ShareHandler extends Handler {

		private Activity context = null;

		public ShareHandler(Activity context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what of 0 shows a failure toast, 1 shows a success toast, and any other value does
			// nothing.
			switch (msg.what) {
				case 0:
					ToastHelper.makeText(context, "分享失败");
					break;
				case 1:
					ToastHelper.makeText(context, "分享成功");
					break;
				default:
					break;
			}
		}
	}
}
