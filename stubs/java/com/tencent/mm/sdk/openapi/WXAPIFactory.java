// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which can't be had. There is no WeChat app here:
// a request is answered at once the way WeChat answers it, by opening the app's own entry activity
// (<package>.wxapi.WXEntryActivity, or WXPayEntryActivity for a payment) with the answer in the
// intent. A sign-in answers with a made-up code for the account in the system property
// "sdk.account" (default "user"); a share answers OK; a payment always answers failed (unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/** Makes the app's handle on WeChat. */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandIn(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandIn(context);
    }

    private static class StandIn implements IWXAPI {
        private final Context context;

        StandIn(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            boolean pay = req.getType() == PayReq.TYPE;
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(),
                    context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("wx_type", req.getType());
            intent.putExtra("wx_transaction", req.transaction);
            intent.putExtra("wx_err", pay ? BaseResp.ErrCode.ERR_COMM : BaseResp.ErrCode.ERR_OK);
            if (req instanceof SendAuth.Req) {
                intent.putExtra("wx_code", System.getProperty("sdk.account", "user"));
                intent.putExtra("wx_state", ((SendAuth.Req) req).state);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("wx_type")) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra("wx_type", 0)) {
                case SendAuth.TYPE:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("wx_code");
                    auth.state = intent.getStringExtra("wx_state");
                    resp = auth;
                    break;
                case PayReq.TYPE:
                    resp = new PayResp();
                    break;
                default:
                    resp = new SendMessageToWX.Resp();
                    break;
            }
            resp.errCode = intent.getIntExtra("wx_err", BaseResp.ErrCode.ERR_COMM);
            resp.transaction = intent.getStringExtra("wx_transaction");
            handler.onResp(resp);
            return true;
        }
    }
}
