/*
 * Keeps the signed-in user's profile in step with the server, using Runnables queued on
 * ThreadPool. getUserInfo posts the stored uid, passes a usable reply to UserInfo.updateUserInfo,
 * broadcasts a refresh and warms the image cache with the avatar. updateThirdSdkUserInfo branches
 * on the loginType preference: type 4 only refetches. Other types either bind the third-party
 * account or upload its nickname and avatar, and every such path ends by calling getUserInfo
 * again.
 */
package com.smart.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.application.IApplication;
import com.smart.third.ImageOptions;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.BroadcastUtil;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.HashMap;

public class UserNetHelper {

	public static void getUserInfo(final Context context) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					String result = NetHelper.getInstance().sendRequest(context, params, "http://api.runtrack.example/index.php/user/user/getMyInfo");
					// An empty reply or the library's network-error marker ends the task early, so
					// the stored profile is left as it was and no refresh broadcast goes out.
					if (CheckHelper.isNullOrEmpty(result)) {
						return;
					}
					if (BaseHttpImp.NET_ERROR_RESULT.equals(result)) {
						return;
					}
					UserInfo.updateUserInfo(result);
					// UserParamView reloads its counters on this action, so the broadcast has to
					// follow updateUserInfo for it to read the new values.
					BroadcastUtil.sendBroadcast("LD_PBZN_refreshUserInfo");
					ILog.e("------getUserInfo------: "+result);
					// Preload the avatar image into the image loader cache
					ImageView iv = new ImageView(context);
					// The view is sized 20dp square but never attached to a layout; it only gives
					// the loader a target for the stored avatar URL.
					int dp = DeviceInfo.dip2px(context, 20.0F);
					iv.setLayoutParams(new ViewGroup.LayoutParams(dp, dp));
					UniversalImageLoadTool.disPlay(PrefUtil.getImage(), iv, ImageOptions.initImageOptions(R.drawable.def_loading_circle_image, 360));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void updateThirdSdkUserInfo() {
		int type = PrefUtil.instance().getIntPref("loginType", 4);

		if (4 == type) {
			getUserInfo(IApplication.getInstance());
		} else {
			ThreadPool.add(new Runnable() {
				@Override
				public void run() {
					try {

						UserInfo userInfo = UserInfo.getUserInfo();
						String oldNickName = userInfo.getNickName();
						// When the profile already has a nickname, nothing is uploaded and only
						// binding runs; the return still passes through the finally block, so the
						// profile is refetched.
						if (!CheckHelper.isNullOrEmpty(oldNickName)) {
							bindData();
							return;
						}

						HashMap<String, String> params = new HashMap<String, String>();
						String uid = PrefUtil.getUid();
						String nickName = PrefUtil.instance().getPref("thirdNickname", "");
						String image = PrefUtil.instance().getPref("thirdImage", "");

						// Nothing is sent without a uid or when both third-party values are empty;
						// if only the avatar is set, the nickname goes out as an empty string.
						if (PrefUtil.isUidEmpty() || (CheckHelper.isNullOrEmpty(nickName) && CheckHelper.isNullOrEmpty(image))) {
							return;
						}
						params.put("uid", uid);
						params.put("nickname", nickName);

						String oldImage = userInfo.getImage();
						// The third-party avatar is sent only when the profile has none, so an
						// existing picture is kept.
						if (TextUtils.isEmpty(oldImage)) {
							params.put("image", image);
						}

						String result = NetHelper.getInstance().sendRequest(IApplication.getInstance(), params, Constant.UPDATE_USER_INFOS);

						if (CheckHelper.isNullOrEmpty(result)) {
							return;
						}
						ILog.e("--------updateThirdSdkUserInfo---------:: " + result);

					} catch (Exception e) {
						e.printStackTrace();
						return;
					} finally {
						getUserInfo(IApplication.getInstance());
						ILog.e("--------updateThirdSdkUserInfo-------finally---- ");
					}

				}

			});
		}

	}

	/**
	 * Reads loginType with default 0 rather than 4, so a missing preference still proceeds. Types
	 * 1, 3 and 2 pick the qqOpenId, sinaOpenId and wxOpenId preference, and any other type leaves
	 * openid null. Returns null when skipped and the raw reply otherwise, which the caller
	 * ignores.
	 */
	private static String bindData() throws java.lang.Exception {
		String result = null;
		int type = PrefUtil.instance().getIntPref("loginType", 0);
		if (4 != type) {
			String openid = null;
			if (1 == type) {
				openid = PrefUtil.instance().getPref("qqOpenId");
			} else if (3 == type) {
				openid = PrefUtil.instance().getPref("sinaOpenId");
			} else if (2 == type) {
				openid = PrefUtil.instance().getPref("wxOpenId");
			}

			String nickName = PrefUtil.instance().getPref("thirdNickname", "");
			if (PrefUtil.isUidEmpty() || (CheckHelper.isNullOrEmpty(openid) && CheckHelper.isNullOrEmpty(nickName))) {
				return null;
			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", PrefUtil.getUid());
			params.put("type", type + "");
			params.put("thirdId", openid);
			params.put("nickname", nickName);
			result = NetHelper.getInstance().sendRequest(IApplication.getInstance(), params, "http://api.runtrack.example/index.php/user/user/binding");
			ILog.e("---third_blind-----: " + type + " : " + nickName + " : " + result);

		}

		return result;

	}
}
