/*
 * Singleton around the WeChat SDK for login and three kinds of share: text, image and webpage.
 * Each action creates and registers a fresh IWXAPI and stores it in a static field that getWxapi
 * exposes. If WeChat is not installed it shows a toast and sends nothing. Otherwise it sends the
 * request and writes the int pref "wxvoketype", 1 for login and 2 for any share, so the code that
 * later handles the SDK response can tell which kind of request it answers.
 */
package com.smart.third;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valnoria.paobuzhinan.R;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.welreza.lvdong.wxpay.Util;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.io.ByteArrayOutputStream;

public class WebChat {
    private static WebChat webChat = null;
    /**
     * Overwritten by every login and share call; null until the first one.
     */
    private static IWXAPI wxapi = null;
    public static WebChat getInstance(){
        if(webChat == null){
            webChat = new WebChat();
        }
        // Runs on every call, not just the first, so each access blanks the stored nickname and
        // image that WXHelper fills after a login.
        PrefUtil.instance().setPref("thirdNickname", "");
        PrefUtil.instance().setPref("thirdImage", "");
        return webChat;
    }
    
    /**
     * 登陆
     */
    public void login(Context context) {
        // The true flag asks the SDK to check the app signature.
        wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            ToastHelper.makeText(context, R.string.wx_not_installed);
        } else {
            ILog.e("------------wx-----------0-------------------");
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo is the scope that lets the later access token read the userinfo
            // endpoint used in WXHelper.
            req.scope = "snsapi_userinfo"; 
            // WeChat returns this state string with its response; nothing in this class checks it.
            req.state = "wechat_sdk_demo"; 
            ILog.e("------------wx-----------1-------------------");
            wxapi.sendReq(req);
            ILog.e("------------wx-----------2-------------------");
            PrefUtil.instance().setIntPref("wxvoketype",1);
            return;
        }
    }
    
    
    public void share(Context context,String text, boolean isTimelineCb){
        wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            ToastHelper.makeText(context, R.string.wx_not_installed);
        } else {

            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = text;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is a millisecond timestamp, so two shares in the same
            // millisecond would share it.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // true posts to the timeline (Moments); false sends to a chat session.
            req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            wxapi.sendReq(req);
            PrefUtil.instance().setIntPref("wxvoketype",2);
            return;
        }
    }

    public void share(Context context,Bitmap bmp, boolean isTimelineCb) {
        wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            ToastHelper.makeText(context, R.string.wx_not_installed);
        } else {
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // Thumbnail is 150 by 150 pixels regardless of the source aspect ratio.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            // The caller's bitmap is recycled here, so it must not be used after this call
            // returns.
            bmp.recycle();
            // Passing true also recycles the thumbnail once its PNG bytes are taken.
            msg.thumbData = bmpToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            wxapi.sendReq(req);
            PrefUtil.instance().setIntPref("wxvoketype",2);
            return;
        }
    }
    
    /**发送网页分享信息**/
    public void share(Context context,String title, String content,Bitmap bmp,String url, boolean isTimelineCb){
        wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID",true);
        wxapi.registerApp("YOUR_WX_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            ToastHelper.makeText(context, R.string.wx_not_installed);
        } else {
            //init webpage
            WXWebpageObject localWXWebpageObject = new WXWebpageObject();
            localWXWebpageObject.webpageUrl = url;
            
            //web page args
            WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
            // An empty title or content leaves that field unset rather than set to "".
            if(!TextUtils.isEmpty(title)){
                localWXMediaMessage.title = title;
            }
            if(!TextUtils.isEmpty(content)){
                localWXMediaMessage.description = content;
            }    
            
            /** Shrink the thumbnail by 2 dp at a time until it is no more than 35 KB **/
            if(bmp != null){
                final int IMAGE_SIZE = 40;
                // Starts at 40 dp converted to pixels. Each round above 35 KB shrinks the side by
                // 2 dp, to 38 dp with multiple 2 and then 36 dp with multiple 3. Because size is
                // bytes divided by 1024 with integer division, 36863 bytes gives 35 and stops the
                // loop.
                int imageSize = DeviceInfo.dip2px(context, IMAGE_SIZE);
                Bitmap pic = Bitmap.createScaledBitmap(bmp, imageSize, imageSize, true);
                localWXMediaMessage.thumbData = Util.bmpToByteArray(pic, true);
                int size = localWXMediaMessage.thumbData.length/1024;
                int multiple = 1;
                while(size > 35){
                    multiple += 1;
                    imageSize = DeviceInfo.dip2px(context, IMAGE_SIZE - 2 * (multiple - 1));
                    // Each round rescales from the original bmp, not from the previous thumbnail,
                    // and bmp itself is never recycled in this method.
                    pic = Bitmap.createScaledBitmap(bmp, imageSize, imageSize, true);
                    localWXMediaMessage.thumbData = Util.bmpToByteArray(pic, true);
                    size = localWXMediaMessage.thumbData.length/1024;
                }
                ILog.e("---------wx--bmp---------------size--------:: " + size);
            }
            
            //init send message
            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
            localReq.transaction = buildTransaction("webpage");
            localReq.message = localWXMediaMessage;
            localReq.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxapi.sendReq(localReq);
            PrefUtil.instance().setIntPref("wxvoketype",2);
            return;
        }
    }
    
    /**
     * Side length in pixels for image-share thumbnails.
     */
    private static final int THUMB_SIZE = 150;
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before close; closing a ByteArrayOutputStream has no effect on
        // data already taken.
        byte[] result = output.toByteArray();
        try {
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String buildTransaction(final String type) {
        // A null type gives the bare millisecond count; otherwise the type is prefixed, such as
        // "img" followed by the count.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns the instance from the most recent login or share, or null if neither has run.
     */
    public static IWXAPI getWxapi() {
        return wxapi;
    }
}
