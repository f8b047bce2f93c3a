/*
 * Starts a login for a ThirdType and turns each platform's callbacks into ThirdInvokeStateListener
 * calls tagged with that type. QQ and Sina results arrive through listener objects passed to their
 * singletons. WeChat results arrive as broadcasts instead. The caller must register the actions
 * from addThirdNeedBroadCastAction and pass received intents to onBroadCastReceive. The hosting
 * Activity must also forward onActivityResult. Set the state listener before startInvoke, because
 * results arriving while it is null are dropped.
 */
package com.smart.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

/**
 * 类说明:The third-party SDK a Helper Class For
 */

public class ThirdSdkHelper{
    
    public void startInvoke(Activity paContext,ThirdType paThirdType){
        // Each of the three ThirdType constants has a case; WEBCAT only sends the request here,
        // and its result comes back later via onBroadCastReceive.
        switch(paThirdType){
        case WEBCAT:
            WebChat.getInstance().login(paContext);
            break;
        case QQ:
            qqLogin(paContext);
            break;
        case SINA:
            sinaLogin(paContext);
            break;
        }
    }
    
    private void qqLogin(Activity paContext){
        QqLogin.getInstance().login(paContext, 
                new QqLogin.QqLoginListener(){

                    @Override
                    public void onLoginSuccess(String qqOpenId, String qqNickName) {
                        onStateChgSuccess(ThirdType.QQ,qqOpenId, qqNickName);
                    }

                    @Override
                    public void onLoginSuccess(String qqOpenId) {
                        // The one-argument overload reports a null name, so listeners must accept
                        // thirdName == null.
                        onStateChgSuccess(ThirdType.QQ,qqOpenId, null);
                    }

                    @Override
                    public void onLoginFail() {
                        onStateChgFailed(ThirdType.QQ);
                    }

                    @Override
                    public void onCancel() {
                        onStateChgCanced(ThirdType.QQ);
                    }
            
        });
    }
    
    private void sinaLogin(Activity paContext){
        SinaLogin.getInstance().login(paContext, new SinaLogin.SinaLoginListener(){
            
            @Override
            public void onComplete(String sinaUid,String sinaNickName) {
                onStateChgSuccess(ThirdType.SINA,sinaUid, sinaNickName);
                return;
            }
            
            @Override
            public void onFailed() {
                onStateChgFailed(ThirdType.SINA);
            }
            
            @Override
            public void onCancel() {
                onStateChgCanced(ThirdType.SINA);
            }
        });
    }
    
    /**
     * Single shared listener for all three platforms; setting a new one replaces the old.
     */
    private ThirdInvokeStateListener thirdInvokeStateListener = null;
    
    public void setThirdInvokeStateListener(
            ThirdInvokeStateListener paThirdInvokeStateListener) {
        thirdInvokeStateListener = paThirdInvokeStateListener;
    }
    
    private void onStateChgSuccess(ThirdType paThirdType, String thirdId, String thirdName){
        if(thirdInvokeStateListener != null){
            thirdInvokeStateListener.onSuccess(paThirdType, thirdId, thirdName);
        }
    }
    
    private void onStateChgFailed(ThirdType paThirdType){
        if(thirdInvokeStateListener != null){
            thirdInvokeStateListener.onFailed(paThirdType);
        }
    }
    
    private void onStateChgCanced(ThirdType paThirdType){
        if(thirdInvokeStateListener != null){
            thirdInvokeStateListener.onCancel(paThirdType);
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Every result is passed to both singletons regardless of request code.
        SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        QqLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    
    /**
     * Appends the three actions that onBroadCastReceive tests; each call appends them again, so
     * calling twice leaves duplicates in the list.
     */
    public void addThirdNeedBroadCastAction(List<String> actions){
        actions.add("LD_PBZN_wxLoginInvoke");
        actions.add("LD_PBZN_weixinErrUserCancel");
        actions.add("LD_PBZN_weixinErrAuthDenied");
    }

    public void onBroadCastReceive(Context paContext,Intent intent){
        String actionString = intent.getAction();
        // Intents with a null or empty action are ignored.
        if(TextUtils.isEmpty(actionString)){
            return;
        }
        if(actionString.equals("LD_PBZN_wxLoginInvoke")){
            // The string extra "value" is handed to getUserInfoFromWX, which puts it in the code
            // parameter of the token request.
            String wxToken = intent.getStringExtra("value");
            WXHelper.getUserInfoFromWX(wxToken,new WebchatListener());
            return;
        }
        if(actionString.equals("LD_PBZN_weixinErrAuthDenied")){
            // Authorization denied maps to onFailed, while user cancel below maps to onCancel.
            onStateChgFailed(ThirdType.WEBCAT);
            return;
        }
        if(actionString.equals("LD_PBZN_weixinErrUserCancel")){
            onStateChgCanced(ThirdType.WEBCAT);
            return;
        }
    }
    
    /**
     * The head image URL is dropped when reporting success. WXHelper as shown calls only
     * onSuccessed and onFailed, so WeChat cancellation reaches the listener only through the
     * broadcast path.
     */
    private class WebchatListener extends WXHelper.WXListener{
        public void onSuccessed(String paOpenId, String paNickName, String paHeadImgUrl) {
            // Invoked from inside the Runnable queued on ThreadPool, so this may not run on the
            // caller's thread.
            onStateChgSuccess(ThirdType.WEBCAT,paOpenId, paNickName);
            return;
        }
        public void onFailed() {
            onStateChgFailed(ThirdType.WEBCAT);
        }
        public void onCanced() {
            onStateChgCanced(ThirdType.WEBCAT);
        }
    }
}
