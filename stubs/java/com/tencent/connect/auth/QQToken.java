// Stand-in for the QQ connect SDK (com.tencent.connect), which can't be had: only the members the app calls.
package com.tencent.connect.auth;

/** The signed-in QQ account: openid and access token. */
public class QQToken {
    private String openId;
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
