/*
 * Receives the WeChat SDK's callbacks for a share or login started elsewhere in the app, shows the
 * outcome and then closes. Both onCreate and onNewIntent hand the incoming intent to the shared
 * IWXAPI from WebChat, which calls back onReq or onResp on this activity. onResp reads the stored
 * "wxvoketype" preference to tell a share result from a login. A share result becomes a toast
 * chosen from errCode. A login goes to onLogin, which sends named broadcasts and shows its own
 * toast.
 */
package com.valnoria.paobuzhinan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valnoria.paobuzhinan.R;
import com.smart.third.WebChat;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.utils.lib.ss.common.ToastHelper;

/**
 * * 微信登陆回调
 * 
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Assigned in onCreate from WebChat rather than created here; onNewIntent reuses it.
     */
    private IWXAPI mApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ILog.e("------------wx-----------6-------------------");

        mApi = WebChat.getWxapi();
        mApi.handleIntent(getIntent(), this);
        
        ILog.e("------------wx-----------4-------------------");
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent() pointing at the newest callback, not the one that
        // first launched the activity.
        setIntent(intent);
        mApi.handleIntent(intent, this);
        
        ILog.e("------------wx-----------5-------------------");
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp resp) {
        
        ILog.e("------------wx-----------3-------------------");
        
        String result = null;
        PrefUtil preferenceUtil = PrefUtil.instance();
        // With the default 0, a response for which no type was stored is treated as a share
        // result.
        int type = preferenceUtil.getIntPref("wxvoketype", 0);

        // invoke type: 0 and 2 report a share result, 1 is a login
        switch (type) {
        case 0:
        case 2:
            int string_id = R.string.wx_share_failed;

            // Maps errCode to a message id. For example, ERR_USER_CANCEL picks wx_share_canced,
            // and any code not listed falls back to wx_share_failed.
            switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                string_id = R.string.wx_share_successed;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                string_id = R.string.wx_share_canced;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                string_id = R.string.wx_auth_denied;
                break;            
            default:
                string_id = R.string.wx_share_failed;
                break;
            }

            result = getString(string_id);
            break;
        case 1:
            // result stays null for a login, so the toast below is skipped and only the one from
            // onLogin appears.
            onLogin(resp);
            break;
            // Any other stored type shows nothing and just falls through to finish().
            default:
                break;
            
        }

        if (result != null) {
            ToastHelper.makeText(WXEntryActivity.this, result);
        }
        
        // Runs after every response, whatever the type or error code.
        finish();
    }
    
    
    /**
     * 微信登陆回调
     * @param resp 返回信息
     */
    private void onLogin(BaseResp resp) {

        // Each outcome sends its own broadcast action. Only ERR_OK attaches data: the auth code.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                BroadcastUtil.sendBroadcast("LD_PBZN_weixinErrAuthDenied");
                ToastHelper.makeText(this, R.string.wx_auth_denied);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                BroadcastUtil.sendBroadcast("LD_PBZN_weixinErrUserCancel");
                ToastHelper.makeText(this, R.string.wx_cancel_login);
                break;
            case BaseResp.ErrCode.ERR_OK:
                // On success, the code field of the auth response is the value sent with the
                // LD_PBZN_wxLoginInvoke broadcast.
                SendAuth.Resp sendauthResp = (SendAuth.Resp)resp;
                String wxToken = sendauthResp.code;
                
                ILog.e("-----WEBCHAT---- :: "+sendauthResp.errCode+" : "+sendauthResp.errStr
                        +" : "+sendauthResp.openId+" : "+sendauthResp.state+" : "+sendauthResp.transaction+
                        "  : "+sendauthResp.url);
                
                BroadcastUtil.sendBroadcast(this, "LD_PBZN_wxLoginInvoke", wxToken); 
                break;
            // Error codes not listed are reported exactly like a denied authorization, with the
            // same broadcast and toast.
            default:
                BroadcastUtil.sendBroadcast("LD_PBZN_weixinErrAuthDenied");
                ToastHelper.makeText(this, R.string.wx_auth_denied);
                break;
                
        }
    }
}
