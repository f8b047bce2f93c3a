// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which can't be had: only the members the app calls.
package com.sina.weibo.sdk.exception;

/** A failed Weibo request. */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
