// Stand-in for the QQ connect SDK (com.tencent.tauth), which can't be had. There is no QQ app here:
// login answers at once with a made-up openid and token for the account in the system property
// "sdk.account" (default "user"); a share answers done.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

/** The app's handle on QQ sign-in and share. */
public class Tencent {
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        String account = System.getProperty("sdk.account", "user");
        try {
            JSONObject answer = new JSONObject();
            answer.put("ret", 0);
            answer.put("openid", "qq_" + account);
            answer.put("access_token", "qqtoken_" + account);
            answer.put("expires_in", "7776000");
            listener.onComplete(answer);
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onComplete(new JSONObject());
    }

    /** Answers come straight to the listener here, so no activity result carries one. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
