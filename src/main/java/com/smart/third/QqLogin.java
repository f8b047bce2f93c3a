/*
 * Runs a QQ sign-in through the Tencent SDK and reports the outcome to a caller-supplied
 * QqLoginListener. login starts authorization, and the host Activity must forward its results to
 * onActivityResult, which passes them to loginListener. On success, loginListener stores the open
 * id, calls onLoginSuccess(openId), applies the token and requests the profile. UserInfoListener
 * then stores the nickname and avatar, saves them through ThirdInfo and calls
 * onLoginSuccess(openId, nickname). The singleton keeps only the last Activity, listener and SDK
 * instance, so a second login replaces the callbacks of the first.
 */
package com.smart.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.smart.thirdinfo.ThirdInfo;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.utils.lib.ss.common.ToastHelper;

import org.json.JSONObject;

public class QqLogin {

	private static QqLogin qqLogin = null;
	private Activity context = null;
	private QqLoginListener qqloginListener = null;
	private Tencent tencent = null;
	private static final String APPID = "YOUR_QQ_APP_ID";

	/**
	 * Each call, not just the first, clears the stored thirdNickname and thirdImage, so values
	 * from an earlier sign-in are gone before a new one begins.
	 */
	public static QqLogin getInstance() {
		if (qqLogin == null) {
			qqLogin = new QqLogin();
		}
		PrefUtil.instance().setPref("thirdNickname", "");
		PrefUtil.instance().setPref("thirdImage", "");
		return qqLogin;
	}

	public QqLogin() {
	}

	public void login(Activity mContext, QqLoginListener mQqloginListener) {
		context = mContext;
		qqloginListener = mQqloginListener;
		tencent = Tencent.createInstance(APPID, mContext);
		// When createInstance yields null, the caller hears onCancel rather than onLoginFail,
		// after a toast.
		if(tencent == null){
			ToastHelper.makeText(mContext, "error cased !");
			qqloginListener.onCancel();
		} else {
			tencent.login(mContext, "all", loginListener); //all表示获取所有权限
		}
	}

	IUiListener loginListener = new IUiListener() {
		@Override
		public void onComplete(Object object) {
			// A null response or an empty JSON object counts as a failure. A getString on a
			// missing key throws, and the catch below reports that as onCancel.
			if(object == null){
				qqloginListener.onLoginFail();
				return;
			}
			JSONObject jsonResponse = (JSONObject) object;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				qqloginListener.onLoginFail();
				return;
			}

			ILog.e("----QQ_Login--------onComplete--------");

			try {
				String access_token = jsonResponse.getString("access_token");
				String expires_in = jsonResponse.getString("expires_in");
				String openID = jsonResponse.getString("openid");
				PrefUtil.instance().setPref("qqOpenId", openID);

				// This first onLoginSuccess fires before the token is applied and before the
				// profile is fetched, so no nickname is available yet.
				qqloginListener.onLoginSuccess(openID);

				if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in)
						&& !TextUtils.isEmpty(openID)) {
					tencent.setAccessToken(access_token, expires_in);
					tencent.setOpenId(openID);
				}

				UserInfo qqUserInfo = new UserInfo(context, tencent.getQQToken());
				qqUserInfo.getUserInfo(new UserInfoListener(openID));

			} catch (Exception e) {
				e.printStackTrace();
				qqloginListener.onCancel();
			}

		}

		@Override
		public void onError(UiError uiError) {
			qqloginListener.onLoginFail();
		}

		@Override
		public void onCancel() {
			qqloginListener.onCancel();
		}
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(tencent == null || data == null){
			return;
		}

		Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);

		// For requestCode 10100 with resultCode 10101, the data is additionally given to
		// handleResultData with the same listener.
		if (requestCode == 10100) {
			if (resultCode == 10101) {
				Tencent.handleResultData(data, loginListener);
			}
		}
	}

	/**
	 * Every method is an empty default, so callers override only the callbacks they need.
	 */
	public static abstract class QqLoginListener {
		public void onLoginSuccess(String openId) {
		};

		public void onLoginSuccess(String openId, String nickname) {
		};

		public void onLoginFail() {
		};

		public void onCancel() {
		};
	}

	class UserInfoListener implements IUiListener {

		String openId = null;
		public UserInfoListener(String openId) {
			this.openId = openId;
		}

		@Override
		public void onComplete(Object object) {
			// A null or empty profile returns without calling the listener, and a parse exception
			// is only printed, so in those cases the caller never receives the second
			// onLoginSuccess.
			if (object != null) {
				JSONObject userInfo = (JSONObject) object;
				if(null == userInfo || userInfo.length() == 0){
					return;
				}
				try {
					QqInfo qqInfo = JSON.parseObject(userInfo.toString(), QqInfo.class);
					String nickname = qqInfo.getNickname();
					String image = qqInfo.getFigureurl_qq_2();
					String gender =  qqInfo.getGender();
					int sex = 2;	//没有获取到视为女
					// The value "男" maps to 1; any other gender, including an empty or missing
					// one, keeps 2.
					if(!TextUtils.isEmpty(gender)){
						if(gender.equals("男")){
							sex = 1;
						} else {
							sex = 2;
						}
					}
					PrefUtil.instance().setPref("thirdNickname", nickname);
					PrefUtil.instance().setPref("thirdImage", image);
					ILog.e("---QQ_Info---: " + userInfo.toString());
					qqloginListener.onLoginSuccess(openId, nickname);

					// The QQ profile gives no city, province or unionid here, so those keys are
					// saved as null. The broadcast is sent after the save.
					String keys[] = {"nickName", "image", "sex", "city", "province", "unionid"};
					Object new_values[] = {nickname, image, sex, null, null, null};
					ThirdInfo.save(keys, new_values);
					BroadcastUtil.sendBroadcast("LD_PBZN_uploadThirdInfo");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onCancel() {
			qqloginListener.onCancel();
		}

		@Override
		public void onError(UiError uiError) {
			qqloginListener.onLoginFail();
		}
	}
}
