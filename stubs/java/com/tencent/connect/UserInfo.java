// Stand-in for the QQ connect SDK (com.tencent.connect), which can't be had. There is no QQ server
// here: the profile of the signed-in openid is made up from it (nickname = the account name).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** Asks QQ for the signed-in user's profile. */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String openId = token.getOpenId();
        if (openId == null || token.getAccessToken() == null) {
            listener.onError(new UiError(-1, "not signed in", null));
            return;
        }
        try {
            JSONObject profile = new JSONObject();
            profile.put("ret", 0);
            profile.put("nickname", openId.startsWith("qq_") ? openId.substring(3) : openId);
            profile.put("gender", "男");
            profile.put("figureurl_qq_2", "http://qzapp.qlogo.cn/qzapp/" + openId + "/100");
            listener.onComplete(profile);
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
