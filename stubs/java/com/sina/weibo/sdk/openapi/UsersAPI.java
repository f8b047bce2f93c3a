// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had. There is no Weibo
// server here: the profile is made up from the sign-in (screen name = the account name in the token).
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

/** Weibo's users API. */
public class UsersAPI {
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(long uid, RequestListener listener) {
        if (!accessToken.isSessionValid()) {
            listener.onWeiboException(new WeiboException("invalid token"));
            return;
        }
        try {
            String token = accessToken.getToken();
            JSONObject user = new JSONObject();
            user.put("id", String.valueOf(uid));
            user.put("screen_name", token.startsWith("sinatoken_") ? token.substring(10) : "weibo" + uid);
            user.put("gender", "m");
            user.put("profile_image_url", "http://tp1.sinaimg.cn/" + uid + "/50/1");
            user.put("province", "11");
            user.put("city", "1");
            listener.onComplete(user.toString());
        } catch (Exception e) {
            listener.onWeiboException(new WeiboException(e.getMessage()));
        }
    }
}
