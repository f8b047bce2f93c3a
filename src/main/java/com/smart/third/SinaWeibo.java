/*
 * Wraps the Weibo SDK's OAuth login and reports the outcome through the nested SinaAuthListener.
 * The constructor fixes the app key, redirect URL and requested scopes. auth first tries a token
 * saved by AccessTokenKeeper and falls back to SSO authorization, which needs an Activity. The
 * hosting Activity must forward onActivityResult so the SsoHandler can finish that flow.
 * AuthListener then saves a valid token or clears the stored one on cancel or error.
 */
package com.smart.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 
 * 类说明:新浪微博帮助类
 */

public class SinaWeibo{

    /**
     * auth casts this to Activity whenever no valid token is stored, so callers that may need SSO
     * must pass an Activity.
     */
    private Context context = null;
    private WeiboAuth mWeiboAuth = null;
    private Oauth2AccessToken mAccessToken = null;
    private SsoHandler mSsoHandler = null;
    
    public SinaWeibo(Context paContext){
        context = paContext;
        // The last argument is a comma-separated scope list that the authorization request asks
        // the user to grant.
        mWeiboAuth = new WeiboAuth(paContext, "YOUR_WEIBO_APP_KEY", "http://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    }
    
    /**
     * Replaced on every auth call, so only the most recent caller hears later AuthListener
     * results; each callback site checks it for null.
     */
    private SinaAuthListener sinaAuthListener = null;

    /**
     * A stored, still-valid token is reported at once without any network or UI step; otherwise
     * SSO starts and the result arrives asynchronously through AuthListener.
     */
    public void auth(SinaAuthListener paListener) {
        sinaAuthListener = paListener;
        mAccessToken = AccessTokenKeeper.readAccessToken(context);
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
            if(sinaAuthListener != null){
                sinaAuthListener.onComplete(mAccessToken);
            }
            flowIWU();
        } else {
            // Kept in a field so onActivityResult can hand the returned Intent back to the same
            // handler.
            mSsoHandler = new SsoHandler((Activity)context, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode,
            Intent data){
        // Stays null until auth takes the SSO branch, so results forwarded before that are
        // ignored.
        if(mSsoHandler != null){
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    private void flowIWU(){
    }


    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // A bundle without a usable token yields an invalid session, which is reported as
            // onFailed and nothing is saved.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(context, mAccessToken);
                if(sinaAuthListener != null){
                    sinaAuthListener.onComplete(mAccessToken);
                }
                flowIWU();
            } else {
                if(sinaAuthListener != null){
                    sinaAuthListener.onFailed();
                }
            }
        }
        @Override
        public void onCancel() {
            if(sinaAuthListener != null){
                sinaAuthListener.onCancel();
            }
            // Clearing here means the next auth call finds no stored token and starts SSO again.
            AccessTokenKeeper.clear(context);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if(sinaAuthListener != null){
                sinaAuthListener.onWeiboException(e);
            }
            AccessTokenKeeper.clear(context);
        }
    }
    
    RequestListener requestListener = new RequestListener() {
        
        @Override
        public void onWeiboException(WeiboException arg0) {
            Log.i("flow", "==============onWeiboException===============");
        }
        
        @Override
        public void onComplete(String arg0) {
            Log.i("flow", "==============onComplete===============");
        }
    };
    
    /**
     * Callback contract for auth; exactly one of these methods is invoked per auth branch that
     * reaches a result.
     */
    public interface SinaAuthListener{
        public void onFailed();
        public void onComplete(Oauth2AccessToken paAccessToken);
        public void onCancel();
        public void onWeiboException(WeiboException e);
    }
}
