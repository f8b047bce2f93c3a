/*
 * Receives the WeChat SDK's payment result, shows a toast for it, broadcasts a success event and
 * then closes. Unlike the login entry, it builds its own IWXAPI in onCreate. The launching intent
 * and any later one from onNewIntent both go to that IWXAPI, which calls back onResp.
 */
package com.valnoria.paobuzhinan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valnoria.paobuzhinan.R;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.lib.ss.common.ToastHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Created once per activity instance; onNewIntent relies on this having run first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the callback being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        
        ILog.e("onPayFinish, errCode = " + resp.errCode+" : "+resp.errStr+" : "+resp.openId+" : "+resp.transaction+" \n "+resp.toString());

        // 5: WeChat pay response
        if (resp.getType() == 5) {
            // Starting value. The switch below also assigns a message for every errCode, including
            // unlisted ones.
            String info = getString(R.string.pay_failed);
            switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                info = getString(R.string.pay_successed);
                // Only a successful payment sends a broadcast. Cancel, denial and other failures
                // just show a toast.
                BroadcastUtil.sendBroadcast("LD_PBZN_paySuccess");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                info = getString(R.string.pay_canced);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                info = getString(R.string.auth_denied);
                break;
            default:
                info = getString(R.string.pay_failed);
                break;
            }
            ToastHelper.makeText(this, info);
            ILog.e("---wx_pay---:  "+resp.errStr + " : " +String.valueOf(resp.errCode + ": " +resp.transaction));
            
        }
        // Finishes for every response, including ones of other types, which are otherwise ignored.
        finish();
    }
}
