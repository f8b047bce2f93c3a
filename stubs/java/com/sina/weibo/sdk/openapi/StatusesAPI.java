// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had. There is no Weibo
// server here: a post by a signed-in user answers with the new status.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

/** Weibo's statuses API: post text, or text with an image. */
public class StatusesAPI {
    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        post(content, listener);
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        post(content, listener);
    }

    private void post(String content, RequestListener listener) {
        if (!accessToken.isSessionValid()) {
            listener.onWeiboException(new WeiboException("invalid token"));
            return;
        }
        try {
            JSONObject status = new JSONObject();
            status.put("id", System.currentTimeMillis());
            status.put("text", content);
            listener.onComplete(status.toString());
        } catch (Exception e) {
            listener.onWeiboException(new WeiboException(e.getMessage()));
        }
    }
}
