/*
 * Signs in through Sina Weibo in two steps: SinaWeibo.auth obtains an OAuth token, then
 * IwySinaAuthListener uses it to request the user by uid through UsersAPI. IwyRequestListener
 * parses the reply and calls the caller's onComplete. It then stores the id, nickname and avatar
 * in prefs and saves the profile through ThirdInfo before broadcasting. login keeps the new
 * SinaWeibo so onActivityResult can pass results to it; results arriving before any login are
 * dropped.
 */
package com.smart.third;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.smart.thirdinfo.ThirdInfo;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

public class SinaLogin {

	private static SinaLogin sinaLogin = null;
	private SinaWeibo sinaWeibo = null;

	public static SinaLogin getInstance() {
		if (sinaLogin == null) {
			sinaLogin = new SinaLogin();
		}
		// Every call clears the stored third-party nickname and image, as QqLogin does.
		PrefUtil.instance().setPref("thirdNickname", "");
		PrefUtil.instance().setPref("thirdImage", "");
		return sinaLogin;
	}

	public SinaLogin() {
	}

	public void login(Context context, SinaLoginListener sinaLoginListener) {
		sinaWeibo = new SinaWeibo(context);
		sinaWeibo.auth(new IwySinaAuthListener(sinaLoginListener));
	}

	class IwyRequestListener implements RequestListener {

		SinaLoginListener sinaLoginListener = null;

		public IwyRequestListener(SinaLoginListener sinaLoginListener) {
			this.sinaLoginListener = sinaLoginListener;
		}

		@Override
		public void onComplete(String response) {
			// An empty reply reports onFailed and stops. Otherwise the caller's onComplete runs
			// before any prefs or ThirdInfo data are written.
			if(CheckHelper.isNullOrEmpty(response)){
				sinaLoginListener.onFailed();
				return;
			}
			User user = User.parse(response);
			sinaLoginListener.onComplete(user.id, user.screen_name);
			PrefUtil.instance().setPref("sinaOpenId", user.id);
			PrefUtil.instance().setPref("thirdNickname", user.screen_name);
			PrefUtil.instance().setPref("thirdImage", user.profile_image_url);

			String gender = user.gender;
			int sex = 2;
			// Only "m" maps to 1; an empty or any other gender gives 2.
			if(TextUtils.isEmpty(gender)){
				sex = 2;
			} else if(gender.equals("m")){
				sex = 1;
			} else {
				sex = 2;
			}

			ILog.e("---Sina_Info---: " + response.toString());
			String keys[] = {"nickName", "image", "sex", "city", "province", "unionid"};
			// Unlike the QQ path, city and province come from the user record, and the user id is
			// saved under unionid.
			Object new_values[] = {user.screen_name, user.profile_image_url, sex, user.city, user.province, user.id};
			ThirdInfo.save(keys, new_values);
			BroadcastUtil.sendBroadcast("LD_PBZN_uploadThirdInfo");
		}

		@Override
		public void onWeiboException(WeiboException exception) {
			sinaLoginListener.onFailed();
		}
	}

	class IwySinaAuthListener implements SinaWeibo.SinaAuthListener {

		SinaLoginListener sinaLoginListener = null;

		public IwySinaAuthListener(SinaLoginListener sinaLoginListener) {
			this.sinaLoginListener = sinaLoginListener;
		}
		@Override
		public void onComplete(Oauth2AccessToken mAccessToken) {
			UsersAPI usersAPI = new UsersAPI(mAccessToken);
			// The uid string must be a decimal number; otherwise Long.valueOf throws
			// NumberFormatException, and nothing here catches it.
			long uid = Long.valueOf(mAccessToken.getUid());
			usersAPI.show(uid, new IwyRequestListener(sinaLoginListener));
		}

		@Override
		public void onFailed() {
			sinaLoginListener.onFailed();

		}

		@Override
		public void onCancel() {
			sinaLoginListener.onCancel();
		}

		@Override
		public void onWeiboException(WeiboException exception) {
			sinaLoginListener.onFailed();
		}
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(sinaWeibo != null){
			sinaWeibo.onActivityResult(requestCode, resultCode, data);
		}
	}

	public interface SinaLoginListener {
		public void onComplete(String openId, String nickname);

		public void onFailed();

		public void onCancel();
	}
}
