/*
 * Turns a WeChat authorization code into a profile in two HTTP steps inside a Runnable queued on
 * ThreadPool. The first step exchanges the code for an openid and access token, and the second
 * fetches user info with them. On success it writes profile fields to PrefUtil and ThirdInfo and
 * sends an upload broadcast, then calls onSuccessed. Missing fields or any exception lead to
 * onFailed.
 */
package com.smart.third;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.smart.thirdinfo.ThirdInfo;
import com.smart.util.BroadcastUtil;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import org.json.JSONObject;

public class WXHelper {
	public static void getUserInfoFromWX(final String wxCode,final WXListener wxListener) {
		// Built on the caller's thread before queuing; both requests run later in the worker.
		final String wxAuthUrl = initAuthUrl(wxCode);
		ThreadPool.add(new Runnable(){
			public void run() {
				try {
					String content = HttpHelper.sendRequest(
							new String[]{wxAuthUrl}, null);
					JSONObject json = new JSONObject(content);
					// isNull is true for absent keys as well as JSON null, so an error response
					// without these fields falls through to onFailed.
					if (!json.isNull("openid") && !json.isNull("access_token")) {
						String openId = json.getString("openid");
						String accessToken = json.getString("access_token");
						// Saved before the profile request, so the openid remains stored even if
						// the second step fails.
						PrefUtil.instance().setPref("wxOpenId", openId);
						
						final String userInfoUrl = initUserInfoUrl(accessToken,
								openId);
						String result = HttpHelper.sendRequest(
								new String[]{userInfoUrl}, null);
						Log.e("wx", "userInfo::   " + result);
						json = new JSONObject(result);
						// Only these three fields are checked. sex, city and province are read
						// afterwards with getInt or getString, so if one is missing the code
						// throws into the catch and reports onFailed after the prefs were already
						// written.
						if (!json.isNull("openid") && !json.isNull("nickname") && !json.isNull("headimgurl")) {
						    WxInfo wxInfo = JSON.parseObject(result, WxInfo.class);
							String nickName = wxInfo.getNickname();
							String headImgUrl = wxInfo.getHeadimgurl();
							String unionid = wxInfo.getUnionid();
							PrefUtil.instance().setPref("thirdNickname", nickName);
							PrefUtil.instance().setPref("thirdImage", headImgUrl);
							PrefUtil.instance().setPref("thirdUnionId", unionid);
							int sex = json.getInt("sex");
							String city = json.getString("city");
							String province = json.getString("province");
							// Keys and values pair up by index, six of each.
							String[] keys = new String[]{"nickName","image","sex","city","province","unionid"};
							Object[] new_values = new Object[]{nickName,headImgUrl,sex,city,province,unionid};
							ThirdInfo.save(keys, new_values);
							// The broadcast is sent before the listener callback.
							BroadcastUtil.sendBroadcast("LD_PBZN_uploadThirdInfo");
							
							if(wxListener != null){
								wxListener.onSuccessed(openId,nickName,headImgUrl);
							}
							return;
						}
					}
					if(wxListener != null){
						wxListener.onFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(wxListener != null){
						wxListener.onFailed();
					}
				}
			}
		});
	}

	/**
	 * Builds the code-for-token request with app id, secret, code and
	 * grant_type=authorization_code.
	 */
	private static String initAuthUrl(String wxCode) {
		String wxAuthUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ "YOUR_WX_APP_ID"
				+ "&secret="
				+ "YOUR_WX_APP_SECRET"
				+ "&code=" + wxCode + "&grant_type=authorization_code";
		return wxAuthUrl;
	}

	private static String initUserInfoUrl(String accessToken, String openId) {
		String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ accessToken + "&openid=" + openId;
		return userInfoUrl;
	}
	/**
	 * All methods have empty bodies, and onAuthSuccess is never called in this class.
	 */
	public static abstract class WXListener{
	    public void onSuccessed(String paOpenId,String nick_name,String headimgurl){}
	    public void onAuthSuccess(String openId){}
	    public void onFailed(){}
	    public void onCanced(){}
	}
}
