// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had. There is no Weibo app
// here: authorize answers at once with a made-up sign-in for the account in the system property
// "sdk.account" (default "user"): a numeric uid made from the name, and a token that carries it.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** Signs in through the Weibo app. */
public class SsoHandler {

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    public void authorize(WeiboAuthListener listener) {
        String account = System.getProperty("sdk.account", "user");
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(account.hashCode() & 0x7fffffff));
        values.putString("access_token", "sinatoken_" + account);
        values.putString("expires_in", "157679999");
        listener.onComplete(values);
    }

    /** Answers come straight to the listener here, so no activity result carries one. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
