// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had: only the members the app calls.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Receives the answer of a Weibo open API call. */
public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException exception);
}
