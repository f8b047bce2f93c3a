package com.smart.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smart.data.DataOnLogined;
import com.smart.start.LoginType;
import com.smart.user.UserInfo;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.BaseHttpImp;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Logs the user in with phone and password or with a third-party account (1 QQ, 2 WeChat, 3 Sina),
 * and again silently at launch. On success the backend's user is saved (uid, token, profile through
 * UserInfo; loginType and the credentials in prefs) and the after-login data is fetched. The request
 * runs on ThreadPool; every outcome reaches the listener on the main thread.
 */
public class LoginHelper {
	private static final String LOGIN_URL = "https://api.example/index.php/user/user/login";
	private static final String THIRD_LOGIN_URL = "http://api.example/index.php/user/user/thirdLogin";

	private static LoginHelper instance = null;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static LoginHelper getInstance() {
		if (instance == null) {
			instance = new LoginHelper();
		}
		return instance;
	}

	/**
	 * Outcome of a login. onSuccess(newUser, userName) answers a third-party login (newUser 1 for an
	 * account the backend has just made); onFailed(resultCode) carries the backend's result code.
	 */
	public static abstract class LoginListener {
		public abstract void onSuccess();

		public void onSuccess(int newUser, String userName) {
		}

		public abstract void onFailed(int resultCode);

		public abstract void onFailed();

		public abstract void onNetError();
	}

	public void nomalLogin(String tel, String pwd, LoginListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", tel);
		params.put("password", pwd);
		login(LoginType.NORAML, params, LOGIN_URL, tel, pwd, listener);
	}

	public void thirdLogin(int thirdType, String openId, String thirdNickName, LoginListener listener) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(thirdType));
		params.put("thirdId", openId);
		params.put("nickname", thirdNickName == null ? "" : thirdNickName);
		login(thirdType, params, THIRD_LOGIN_URL, null, null, listener);
	}

	/**
	 * Logs the saved user in again the way they last did; nothing happens without saved credentials.
	 */
	public void autoLogin() {
		PrefUtil pref = PrefUtil.instance();
		int loginType = pref.getIntPref(Prefkey.LOGIN_TYPE, LoginType.NORAML);
		if (LoginType.NORAML == loginType) {
			String tel = pref.getPref(Prefkey.NORMAL_LOGIN_ACCOUNT, "");
			String pwd = pref.getPref(Prefkey.LOGIN_PASSWD, "");
			if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(pwd)) {
				nomalLogin(tel, pwd, null);
			}
			return;
		}
		String openIdKey = LoginType.QQ == loginType ? Prefkey.QQ_OPEN_ID
				: (LoginType.WEIXIN == loginType ? Prefkey.WX_OPEN_ID : Prefkey.SINA_OPEN_ID);
		String openId = pref.getPref(openIdKey, "");
		if (!TextUtils.isEmpty(openId)) {
			thirdLogin(loginType, openId, pref.getPref(Prefkey.THIRD_NICKNAME, ""), null);
		}
	}

	/** tel and pwd are kept for autoLogin; the request may change params as it encodes them. */
	private void login(final int loginType, final HashMap<String, String> params, final String url,
			final String tel, final String pwd, final LoginListener listener) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					result = NetHelper.getInstance().sendRequest(params, url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(result) || BaseHttpImp.NET_ERROR_RESULT.equals(result)) {
					post(listener, new Outcome() {
						public void to(LoginListener l) {
							l.onNetError();
						}
					});
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					if (200 != json.optInt("responseCode", 200) || json.isNull("result")) {
						post(listener, new Outcome() {
							public void to(LoginListener l) {
								l.onFailed();
							}
						});
						return;
					}
					final int resultCode = json.getInt("result");
					if (1 != resultCode) {
						post(listener, new Outcome() {
							public void to(LoginListener l) {
								l.onFailed(resultCode);
							}
						});
						return;
					}
					saveUser(loginType, tel, pwd, json);
					final int newUser = json.optInt("newUser", 0);
					final String userName = json.optString("nickname", "");
					post(listener, new Outcome() {
						public void to(LoginListener l) {
							if (LoginType.NORAML == loginType) {
								l.onSuccess();
							} else {
								l.onSuccess(newUser, userName);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					post(listener, new Outcome() {
						public void to(LoginListener l) {
							l.onFailed();
						}
					});
				}
			}
		});
	}

	private void saveUser(int loginType, String tel, String pwd, JSONObject json) {
		UserInfo.updateUserInfo(json);
		PrefUtil pref = PrefUtil.instance();
		pref.setIntPref(Prefkey.LOGIN_TYPE, loginType);
		if (LoginType.NORAML == loginType) {
			pref.setPref(Prefkey.NORMAL_LOGIN_ACCOUNT, tel);
			pref.setPref(Prefkey.LOGIN_PASSWD, pwd);
		}
		DataOnLogined.getData();
	}

	private interface Outcome {
		void to(LoginListener listener);
	}

	private void post(final LoginListener listener, final Outcome outcome) {
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				outcome.to(listener);
			}
		});
	}
}
