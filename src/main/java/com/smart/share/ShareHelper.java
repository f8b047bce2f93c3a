/*
 * Opens a share dialog and later reports the finished share to the server. share and shareNew
 * build a ShareContent from the caller's ShareParam and hand it to a freshly shown dialog. They
 * then reset two cached SparseArrays and refill them with the type, id and server bitmap. When the
 * user picks a target, the dialog calls onShareSuccess, which reads that cache on a pool thread
 * and sends a request or an upload. The reply comes back to the main-thread handler. The cache
 * belongs to the one shared instance, so opening a new share replaces the previous values.
 */
package com.smart.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.smart.application.IApplication;
import com.smart.util.BmpUtil;
import com.smart.util.Constant;
import com.smart.util.FileUploadHelper;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.HashMap;

/**
 * @description
 *              分享帮助类：
 *              支持分享类型，其他需求自行扩展！
 */
public class ShareHelper {

	private static ShareHelper shareHelper = null;

	/**
	 * Creates the instance on the first call; every dialog reports through this same object and
	 * its cache.
	 */
	public static ShareHelper getInstance() {
		if (shareHelper == null) {
			shareHelper = new ShareHelper();
		}
		return shareHelper;
	}

	/**
	 * @description
	 *              分享方法
	 * @param context
	 * @param shareParam
	 */
	public void share(Context context, ShareContent.ShareParam shareParam) {
		ShareDialog dialog = new ShareDialog(context);
		dialog.show();

		ShareContent shareContent = new ShareContent();
		shareContent.initShareContent(shareParam);
		dialog.setShareContent(shareContent);

		// Cleared before refilling so no key from an earlier share survives, such as an old bitmap
		// when serverThumb is now null.
		clearCache();
		addType(shareParam.shareType);
		addShareId(shareParam.shareId);
		addServerBmp(shareParam.serverThumb);
	}

	/**
	 * @description
	 *              分享方法 有自动选择图片 的分享界面
	 * @param context
	 * @param shareParam
	 */
	public void shareNew(Context context, ShareContent.ShareParam shareParam) {
		ShareNewDialog dialog = new ShareNewDialog(context);
		dialog.show();

		ShareContent shareContent = new ShareContent();
		shareContent.initShareContent(shareParam);
		dialog.setShareContent(shareContent);

		clearCache();
		addType(shareParam.shareType);
		addShareId(shareParam.shareId);
		addServerBmp(shareParam.serverThumb);
	}

	/**
	 * shareNew with the picture at shareParam.imageUrl as its thumb: the picture is fetched off the
	 * main thread and the share opens back on it.
	 */
	public void shareNewWithNetThumb(final Context context, final ShareContent.ShareParam shareParam) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = BmpUtil.getNetBmp(shareParam.imageUrl);
				// The handler runs on the main looper, so the dialog is built on the UI thread
				// even though the picture was fetched in the pool.
				handler.post(new Runnable() {
					@Override
					public void run() {
						shareParam.shareThumb = bmp; // 图片分享
						shareParam.serverThumb = bmp; // 图片分享(新浪)
						shareNew(context, shareParam);
					}
				});
			}
		});
	}

	/**
	 * @description
	 *              分享成功
	 */
	public void onShareSuccess() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", PrefUtil.getUid());
				// Keys follow the add methods: key 2 holds the share id and key 1 the type, both
				// as strings, and an unset key gives null.
				params.put("target_id", shareArray.get(2));
				params.put("type", shareArray.get(1));

				String share_pic = null;
				Bitmap shareBitmap = bmpArray.get(1);

				// A bitmap is saved to a file and sent as an upload. With no bitmap, or if saving
				// returns null, a plain request is sent instead.
				if (shareBitmap != null) {
					share_pic = BmpUtil.saveBitmapToFile(shareBitmap);
					params.put("share_pic", share_pic);
				}

				if (share_pic == null) {
					NetHelper.getInstance().sendRequest(
							IApplication.getInstance(), params, handler,
							0, Constant.SHARE_SUCCESS_NOTI_SERVER_URLS);
				} else {
					FileUploadHelper.getInstance().uploadFiles(
							IApplication.getInstance(),
							NetHelper.getInstance()
									.specialHandleParams(params), share_pic,
							handler, 0,
							Constant.SHARE_SUCCESS_NOTI_SERVER_URLS);
				}

			}
		});
	}

	/**
	 * @description
	 *              handler
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The request and the upload both use what 0, so their replies are only logged here.
			switch (msg.what) {
			case 0:
				String result = String.valueOf(msg.obj);
				ILog.e("----分享--上传服务器------： " + result);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * @description
	 *              设置分享的类型
	 */
	public void addType(int type) {
		shareArray.put(1, "" + type);
	}

	/**
	 * @description
	 *              设置分享的id
	 */
	public void addShareId(String shareId) {
		// String concatenation turns a null id into the text "null".
		shareArray.put(2, "" + shareId);
	}

	/**
	 * @description
	 *              设置分享的图片
	 */
	public void addSharePic(String share_pic) {
		shareArray.put(3, "" + share_pic);
	}

	/**
	 * @description
	 *              设置分享后上报的图片
	 */
	public void addServerBmp(Bitmap serverBmp) {
		bmpArray.put(1, serverBmp);
	}

	private SparseArray<String> shareArray = new SparseArray<String>();
	private SparseArray<Bitmap> bmpArray = new SparseArray<Bitmap>();

	/**
	 * @description
	 *              清空缓存
	 */
	private void clearCache() {
		shareArray.clear();
		bmpArray.clear();
	}
}
