/*
 * Shows the race web pages in a WebView and bridges them to native actions by matching substrings
 * in the URLs the pages navigate to. The WebViewClient records each page URL, closes or steps back
 * on a back-to-app marker, enables sharing on pages that carry encrypted data, and intercepts pay
 * and run URLs. The payment data after a pay marker is URL-decoded, AES-decoded and parsed, and
 * its success and fail paths are kept in fields. Those paths are loaded when the Alipay listener
 * or the pay-success broadcast reports back. Back presses walk the WebView history, sometimes two
 * steps, before leaving the activity.
 */
package com.smart.competition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.pelroro.alipay.AliPayListener;
import com.pelroro.alipay.PayResult;
import com.valnoria.paobuzhinan.R;
import com.smart.alipay.AlipayHelper;
import com.smart.alipay.AlipayInfo;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.share.ShareContent;
import com.smart.share.ShareHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.CommonUtil;
import com.smart.util.IAES;
import com.smart.util.ILog;
import com.smart.util.PrefUtil;
import com.welreza.lvdong.wxpay.WXPayNewHelper;
import com.welreza.lvdong.wxpay.WxPayInfo;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.BaseHttpImp;

import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 赛事主页
 */

@SuppressLint("SetJavaScriptEnabled")
public class CompetitionMainPageActivity extends BaseActivitiy{

    /**
     * A URL containing this and either submit flag below sets DOUBLE_RETURN, so back goes two
     * history steps.
     */
    private static final String DOUBLE_RETURN_FLAG = "type=2";
    private static final String DOUBLE_RETURN_IN_SUBIMT_FLAG = "sportsInfo";
    private static final String DOUBLE_RETURN_IN_SUBIMT_FLAG_B = "applyInfo";
    private static final String BACK_TO_APP = "backToApp";
    /**
     * Marks the start of the encrypted share payload in a page URL. onShare splits the URL here,
     * and onPageFinished shows the share button only when the URL has it and lacks "pay".
     */
    private static final String SHARE_FLAG = "data=";
    private static final String GO_TO_RUN = "gotorun";
    /**
     * The text after the last occurrence of either pay marker is the encrypted payment payload.
     */
    private static final String ALIPAY_JUMP_URL = "pay/alipay?data=";
    private static final String WEIXIN_PAY_JUMP_URL = "pay/weixinPay?data=";

    private CommonTitleView commonTitleView = null;

    private WebView webView = null;

    /**
     * Set by onPaySuccess and consumed by checkSpecPageUrl on the next back press.
     */
    private boolean is_pay_success =false;

    /**
     * The first URL loaded. checkSpecPageUrl appends "&stype=2" with '&', matching the default
     * URL, which already has a query string.
     */
    private String main_page_url = null;

    /**
     * The latest URL seen in onPageStarted, read by onShare and checkSpecPageUrl.
     */
    private String page_url = null;

    /**
     * Optional start URL from the "spec_url" extra. When it is empty, the default index URL with
     * channel, uid and token is used instead.
     */
    private String spec_url = null;

    WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            commonTitleView.setProgress(newProgress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before super.onCreate, so the views exist before any base-class
        // setup runs.
        setContentView(R.layout.competition_main_page_activity_view);
        super.onCreate(savedInstanceState);
        // Registered under key 100001, which jump2Run clears.
        ActivityStack.getInstance().add(100001,this);
    }

    @Override
    protected void getIntentData() {
        spec_url = getIntent().getStringExtra("spec_url");
    }

    private boolean DOUBLE_RETURN = false;

    @Override
    protected void initTitle() {
        commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setCenterTitleText(R.string.string_1256);
        commonTitleView.setRightBtnBackgroud(R.drawable.share_b_selector);
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick() {
                onShare();
            }
        });
    }

    /**
     * For a page_url "…/detail?data=XYZ", url_pre is "…/detail?" and XYZ is URL-decoded,
     * AES-decoded and parsed into ShareData. The share link becomes "…/detail?raceId=" plus the
     * race id, while the full page URL goes out as spec_Url. Without the marker, indexOf gives -1,
     * substring throws, and the catch swallows it.
     */
    private void onShare() {
        if(!TextUtils.isEmpty(page_url)){

            try {
                int index = page_url.indexOf(SHARE_FLAG);
                String url_pre = page_url.substring(0,index);
                String decodeData = URLDecoder.decode(page_url.substring(index + SHARE_FLAG.length()), "UTF-8");
                String aesData = IAES.getInstance().decode(decodeData);
                ILog.e("解密之后Share："+"  "+aesData);
                ShareData shareData = JSON.parseObject(aesData,ShareData.class);
                shareData.setUrl(page_url);
                String share_url = url_pre+"raceId="+shareData.getRaceId();
                shareData.setShare_url(share_url);


                ShareContent.ShareParam shareParam = new ShareContent.ShareParam();
                shareParam.shareType = 1;
                shareParam.shareId = shareData.getRaceId()+"";
                shareParam.imageUrl = CommonUtil.comfirmHttpUrl(shareData.getImage());
                shareParam.spec_Url = shareData.getUrl();
                shareParam.shareUrl = shareData.getShare_url();
                shareParam.shareTitle = shareData.getTitle();
                shareParam.shareContent = shareData.getContent();
                ShareHelper.getInstance().shareNewWithNetThumb(context,shareParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked during loading, and onPageFinished turns them back on.
        webSettings.setBlockNetworkImage(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        // Both branches pass the URL through toBackendUrl before loading, and the loaded URL
        // becomes main_page_url.
        if(TextUtils.isEmpty(spec_url)){
            String url = BaseHttpImp.toBackendUrl(MessageFormat.format("http://race.sportsapp.example/app/index?appId={0}&uid={1}&userToken={2}", PrefUtil.getChannelId(), PrefUtil.getUid(),PrefUtil.getToken()));
            webView.loadUrl(url);
            main_page_url = url;
        }else{
            spec_url = BaseHttpImp.toBackendUrl(spec_url);
            webView.loadUrl(spec_url);
            main_page_url = spec_url;
        }
        // 打开赛事页时更新本地的用户赛事
        CompetitionDataNetHelper.getUserCompetitionList();
    }

    WebViewClient webViewClient = new android.webkit.WebViewClient(){

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Progress restarts at 1 for every new page, and the chrome client then raises it.
            commonTitleView.setProgress(1);
            // A backToApp URL finishes the activity. When the user did not press back,
            // onBackPressed is also called, so both run.
            if(url.contains(BACK_TO_APP)){
                finish();
            }
            if(url.contains(BACK_TO_APP)&&!isBackPressed){
                CompetitionMainPageActivity.this.onBackPressed();
            }

            // Recomputed on every page start, so only the page now loading decides whether back
            // skips two entries.
            if((url.contains(DOUBLE_RETURN_IN_SUBIMT_FLAG)||url.contains(DOUBLE_RETURN_IN_SUBIMT_FLAG_B))&&url.contains(DOUBLE_RETURN_FLAG)){
                DOUBLE_RETURN = true;
            }else{
                DOUBLE_RETURN = false;
            }

            // Cleared after the checks above, so a back press only suppresses them for the page
            // start that follows it.
            isBackPressed = false;

            ILog.e("地址：  "+url);
            page_url = url;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            commonTitleView.setProgressBarVisibility(View.GONE);
            webView.getSettings().setBlockNetworkImage(false);

            // "…?data=X" shows the share button, while "…pay/alipay?data=X" hides it.
            boolean visibilty = url.contains(SHARE_FLAG)&&!url.contains("pay");
            commonTitleView.setRightBtnVisibility(visibilty?View.VISIBLE:View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the URL, so matched pay and run URLs
            // are handled only natively. Other URLs get the default behaviour.
            boolean result = true;
            if(url.contains(ALIPAY_JUMP_URL)&&!isBackPressed){
                jump2ApliPay(url);
            }else if(url.contains(WEIXIN_PAY_JUMP_URL)&&!isBackPressed){
                jump2WeiXinPay(url);
            }else if(url.contains(GO_TO_RUN) && !isBackPressed){
                jump2Run();
            }else{
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
    };

    private String success_url = null;
    private String fail_url = null;

    /**
     * Set by onBackPressed when the WebView has history, so URLs reached while going back trigger
     * no payment, run or extra back.
     */
    boolean isBackPressed = false;

    @Override
    protected void initListener() {
        super.initListener();
    }

    /** 跳转到跑步界面 */
    private void jump2Run() {
        // Clears every activity registered under 100001, including this one, then broadcasts the
        // start-run action.
        ActivityStack.getInstance().clear(100001);
        BroadcastUtil.sendBroadcast("LD_PBZN_startSportNow");
    }

    /* 跳转到支付宝相关界面 */
    private void jump2ApliPay(String url) {
        // For "…pay/alipay?data=ABC", lastIndexOf plus the marker length leaves "ABC" as the
        // payload.
        try {
            //截取支付数据，URL解码后再AES解密
            String data = url.substring(url.lastIndexOf(ALIPAY_JUMP_URL)+ALIPAY_JUMP_URL.length());
            String decodeData = URLDecoder.decode(data, "UTF-8");
            ILog.e("转码之前："+"  "+data);
            ILog.e("转码之后："+"  "+decodeData);
            String aesData = IAES.getInstance().decode(decodeData);
            ILog.e("解密之后："+"  "+aesData);
            parseAlipayInfo(aesData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析支付宝支付信息并发起支付
     */
    private void parseAlipayInfo(String json) throws Exception {
        AlipayInfo alipayInfo = JSON.parseObject(json,AlipayInfo.class);
        // The paths are stored before the payment starts, because the listener callbacks load them
        // later.
        success_url = alipayInfo.getSuccess_url();
        fail_url = alipayInfo.getFail_url();
        ILog.e("Json数据："+"  "+alipayInfo.toString());
        new AlipayHelper(this).startPay(alipayInfo,new PayListener());
    }

    /* 跳转到微信相关界面 */
    private void jump2WeiXinPay(String url) {
        // Same decoding steps as jump2ApliPay, with the WeChat marker.
        try {
            //截取支付数据，URL解码后再AES解密
            String data = url.substring(url.lastIndexOf(WEIXIN_PAY_JUMP_URL)+WEIXIN_PAY_JUMP_URL.length());
            String decodeData = URLDecoder.decode(data, "UTF-8");
            ILog.e("转码之前："+"  "+data);
            ILog.e("转码之后："+"  "+decodeData);
            String aesData = IAES.getInstance().decode(decodeData);
            ILog.e("解密之后："+"  "+aesData);
            parseWeixinPayInfo(aesData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析微信支付信息并发起支付
     */
    private void parseWeixinPayInfo(String json) throws Exception {
        WxPayInfo wxPayInfo = JSON.parseObject(json,WxPayInfo.class);
        success_url = wxPayInfo.getSuccess_url();
        fail_url = wxPayInfo.getFail_url();
        ILog.e("Json数据："+"  "+wxPayInfo.toString());
        // No listener is passed here. In this class, success on this path reaches onPaySuccess
        // through the LD_PBZN_paySuccess broadcast handled in onBroadCastReceive.
        new WXPayNewHelper().registerWx(context).initPayParams(wxPayInfo).startPay();
    }


    /**
     * pay_Type is 1 from the Alipay listener and 2 from the broadcast, and it is not read. The
     * stored relative path is appended to the race host root. History and cache are cleared before
     * loading, so back cannot return to the payment pages. The success flag is set even if the
     * WebView is already gone.
     */
    private void onPaySuccess(int pay_Type){
        if(webView != null){
            String freshUlr = BaseHttpImp.toBackendUrl("http://race.sportsapp.example/" + success_url);
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl(freshUlr);
        }
        is_pay_success = true;
    }

    /**
     * Same reload as onPaySuccess with fail_url, but is_pay_success is left unchanged.
     */
    private void onPayFailed(int pay_Type){
        if(webView != null){
            String freshUlr = BaseHttpImp.toBackendUrl("http://race.sportsapp.example/" + fail_url);
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl(freshUlr);
        }
    }



    /**
     * Only onSuccess and onFailed act. A raw result, a wait for confirmation or a cancel leaves
     * the page as it is.
     */
    class PayListener extends AliPayListener{

        @Override
        public void onResult(PayResult rawResult) {

        }

        @Override
        public void onSuccess(String info) {
            onPaySuccess(1);
        }

        @Override
        public void onWaittingForSure(String info) {

        }

        @Override
        public void onCancel(String info) {

        }

        @Override
        public void onFailed(String info) {
            ToastHelper.makeText(context, R.string.pay_failed);
            onPayFailed(1);
        }

    }

    /**
     * 支付成功后若当前页面链接以type=1结尾，则清空历史并重新加载主页（stype=2）
     * @return 判断是否拦截返回处理
     */
    private boolean checkSpecPageUrl(){
        // Fires once per payment, because it resets is_pay_success. For a page_url ending
        // "&type=1" after a success, it reloads main_page_url plus "&stype=2" and returns true, so
        // onBackPressed skips goBack.
        boolean traped = false;
        if(!TextUtils.isEmpty(page_url)&&page_url.endsWith("type=1")&&is_pay_success){
            is_pay_success = false;
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl(main_page_url + "&stype=2");
            traped = true;
        }
        return traped;
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        // Only the pay-success action is registered, and onBroadCastReceive checks for it.
        ArrayList<String> list = new ArrayList<>();
        list.add("LD_PBZN_paySuccess");
        return list;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("LD_PBZN_paySuccess".equals(action)){
            onPaySuccess(2);
        }
    }

    @Override
    public void onBackPressed() {



        // With no WebView history, the default back behaviour leaves the activity.
        if(webView != null && webView.canGoBack()){
            isBackPressed = true;
            boolean traped = checkSpecPageUrl();
            if(!traped){
                // Two goBack calls skip the intermediate submit entry that DOUBLE_RETURN marked.
                if(DOUBLE_RETURN){
                    webView.goBack();
                    webView.goBack();
                }else{
                    webView.goBack();
                }
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the WebView makes the null guards in the pay callbacks skip their work if a
        // result arrives after destruction.
        super.onDestroy();
        if(webView != null){
            webView.destroy();
            webView = null;
        }
    }

}
