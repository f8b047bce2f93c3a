// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had: only the members the app calls.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/** Receives the outcome of a Weibo sign-in: uid, access_token and expires_in in the bundle. */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
