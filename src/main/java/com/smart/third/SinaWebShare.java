/*
 * Posts to Sina Weibo. Each share call authorizes through a new SinaWeibo and carries the text and
 * image into an AuthListener, which picks the StatusesAPI call once a token arrives. Results of
 * both authorization and posting are shown as toasts, and the host must forward activity results
 * to onActivityResult.
 */
package com.smart.third;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.utils.lib.ss.common.ToastHelper;

public class SinaWebShare {

	private static SinaWebShare sinaWebShare = null;
	private SinaWeibo sinaWeibo = null;

	public static SinaWebShare getInstance() {
		if (sinaWebShare == null) {
			sinaWebShare = new SinaWebShare();
		}
		return sinaWebShare;
	}

	public void share(Context context, String content) {
		sinaWeibo = new SinaWeibo(context);
		sinaWeibo.auth(new AuthListener(context, content, null));
	}

	public void share(Context context, Bitmap shareBitmap) {
		sinaWeibo = new SinaWeibo(context);
		sinaWeibo.auth(new AuthListener(context, null, shareBitmap));
	}

	public void share(Context context, String content, Bitmap shareBitmap) {
		sinaWeibo = new SinaWeibo(context);
		sinaWeibo.auth(new AuthListener(context, content, shareBitmap));
	}

	class AuthListener implements SinaWeibo.SinaAuthListener {
		private Context context = null;
		private String content = null;
		private Bitmap shareBitmap = null;

		public AuthListener(Context context, String content, Bitmap shareBitmap) {
			this.context = context;
			this.content = content;
			this.shareBitmap = shareBitmap;
		}

		@Override
		public void onComplete(Oauth2AccessToken mAccessToken) {
			StatusesAPI statusesAPI = new StatusesAPI(mAccessToken);
			// With both text and image, upload posts the text. With only text, update is used, and
			// with only an image, upload gets an empty text. If both are null, nothing is posted.
			// Inside the else at most one value is null, so exactly one of the two calls runs.
			// Each call passes "0.0" for both coordinate arguments.
			if(shareBitmap != null || content != null) {
				ShareRequestListener shareRequestListener = new ShareRequestListener(context);
				if(shareBitmap != null && content != null){
					statusesAPI.upload(content, shareBitmap, "0.0", "0.0", shareRequestListener);
				} else {
					if(shareBitmap == null){
						statusesAPI.update(content, "0.0", "0.0", shareRequestListener);
					}
					if(content == null){
						statusesAPI.upload("", shareBitmap, "0.0", "0.0", shareRequestListener);
					}
				}
			}
		}

		@Override
		public void onFailed() {
			ToastHelper.makeText(context, "分享失败");
		}

		@Override
		public void onCancel() {
			ToastHelper.makeText(context, "取消分享");
		}

		@Override
		public void onWeiboException(WeiboException exception) {
			ToastHelper.makeText(context, "分享失败");
		}
	}

	class ShareRequestListener implements RequestListener {

		private Context context = null;
		public ShareRequestListener(Context context) {
			this.context = context;
		}

		@Override
		public void onComplete(String response) {
			// Any reply to the post counts as success; its content is not inspected.
			ToastHelper.makeText(context, "分享成功");
		}

		@Override
		public void onWeiboException(WeiboException exception) {
			ToastHelper.makeText(context, "分享失败");
		}
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that arrive before any share call are ignored. After a share call, they go to
		// the SinaWeibo created by the latest call.
		if(sinaWeibo != null){
			sinaWeibo.onActivityResult(requestCode, resultCode, data);
		}
	}
}
