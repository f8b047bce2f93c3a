/*
 * Shows one article in a WebView with back, praise and share buttons. The article id and optional
 * url come from the launching intent; getDetail asks the server for the article's details, and
 * parseDetail stores them in newSub, loads the url from them when the intent gave none, and fills
 * in the praise count. Network replies, image taps from page JavaScript and praise results all
 * arrive on one main-looper handler, keyed by what 1, 0 and 2. When a loaded page's url carries a
 * single id parameter, that id replaces the current one and the details are requested again.
 */
package com.smart.cosmetologe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseActivitiy;
import com.smart.share.ShareContent;
import com.smart.share.ShareHelper;
import com.smart.third.QqShare;
import com.smart.third.SinaWebShare;
import com.smart.util.CommonUtil;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 文章详情页
 *
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class WebDetailActivity extends BaseActivitiy {

    // Directory name appended to the files directory path for the WebView database and app cache
    // storage.
    private static final String APP_CACAHE_DIRNAME = "webcache";
    private WebView webView = null;
    private TextView praiseTextView = null;

    private String id = null;
    private String url = null;
    private String thumbImageUrl = null;
    // True once a url is known, from the intent or from the detail response; freshBottomData loads
    // the fetched url only while it is false.
    private boolean hasUrls =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before super.onCreate, so any view lookup the base class makes
        // during its own onCreate finds this layout.
        setContentView(R.layout.web_detail_activity_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData() {
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        thumbImageUrl = getIntent().getStringExtra("thumbImageUrl");
        hasUrls=!CheckHelper.isNullOrEmpty(url);

        if (hasUrls) {
            // When a url was passed, the uid, mac and version from preferences are appended as
            // query parameters before CommonUtil processes the url.
            url += "?uid=" + PrefUtil.getUid() + "&mac=" + PrefUtil.getMac() + "&version=" + PrefUtil.getVersionName();
            url = CommonUtil.comfirmHttpUrl(url);
        }

        // The detail request is sent whether or not a url was passed; it supplies the share data,
        // the praise count and, without an intent url, the page url.
        getDetail();
    }

    @Override
    protected void initViews() {

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        /*
         * 添加js监听 这样html就能调用客户端
         */
        JavascriptInterface jsInterface = new JavascriptInterface();
        // The object is exposed to page JavaScript under the name imagelistner, through which the
        // page calls openImage.
        webView.addJavascriptInterface(jsInterface, "imagelistner");

        webSettings.setUseWideViewPort(true);                        // html全屏显示
        webSettings.setLoadWithOverviewMode(true);                        // html全屏显示
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);    // 渲染优先级--高
        // Network images stay blocked until onPageFinished lifts the block, so the page text loads
        // first.
        webSettings.setBlockNetworkImage(true);                            // 页面加载完成前先不加载网络图片

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 缓存模式

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        String appCachePath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webSettings.setDatabasePath(appCachePath);
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);

        // Without an intent url nothing is loaded here; freshBottomData loads the url from the
        // detail response later.
        if (hasUrls) {
            webView.loadUrl(url);
        }

        praiseTextView = (TextView) findViewById(R.id.praise_textview);

    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initListener() {
        ArrayList<Integer> viewIdList = new ArrayList<Integer>();
        viewIdList.add(R.id.back_textview);
        viewIdList.add(R.id.praise_textview);
        viewIdList.add(R.id.share_textview);

        // All three buttons share one listener that switches on the view id.
        for (Integer viewId : viewIdList) {
            View view = findViewById(viewId);
            view.setOnClickListener(listener);
        }
    }

    // Sends the current id as nid; the reply comes back on handler with what 1.
    private void getDetail() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("nid", id);
        NetHelper.getInstance().sendRequest(context, param, handler, 1,
                new String[]{"http://api.example/index.php/news/news/getDetail"});
    }

    // Filled from the detail response; the share button does nothing while it is null.
    private NewSub newSub = null;
    private String shareTitle = null;
    // Server count from the detail response; after a successful praise, parsePraise shows one more
    // than it without changing the field.
    private int praiseCount = 0;

    // Only result 1 builds newSub from the whole response object and refreshes the bottom bar;
    // other results and parse errors leave the previous state.
    private void parseDetail(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (!jsonObj.isNull("result")) {
                int result = jsonObj.getInt("result");
                if (1 == result) {
                    newSub = JSON.parseObject(jsonObj.toString(), NewSub.class);
                    ILog.e("--news_sub--:: " + jsonObj.toString());
                    freshBottomData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void freshBottomData() {
        if (null != newSub) {
            shareTitle = newSub.getTitle();
            praiseCount = newSub.getPraise_count();
            thumbImageUrl = newSub.getImage();
            String fetch_url = newSub.getUrl();
            // The fetched url is loaded only when no url is known yet; later detail responses,
            // such as those triggered by jumpUrl, keep the page already loaded.
            if (!hasUrls) {
                url = CommonUtil.comfirmHttpUrl(fetch_url);
                webView.loadUrl(url);
                hasUrls = true;
            }
            praiseTextView.setText("(" + praiseCount + ")");
            chgPraiseStatus(id);
        }

    }

    // An empty image array opens nothing; otherwise the preview page opens at the tapped position.
    private void previewImg(int position, String... img) {
        int len = img.length;
        if (0 != len) {
            PageEnter.getInstance().toPreImge(context, Arrays.asList(img), position, false);
        }
    }

    // ******************** 内部类 ******************** //

    /**
     * 注入js函数监听
     */
    public class JavascriptInterface {
        // 点击的某一张图片
        @android.webkit.JavascriptInterface
        public void openImage(int position, String... img) {
            // WebView calls bridge methods on a background thread, so the tap is packed into a
            // Bundle and sent to the main-looper handler; image urls containing show=0 do nothing
            // when tapped.
            String currentImage = img[position];
            if (null != currentImage) {
                if (!currentImage.contains("show=0")) { // 不显示的图片路径
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle data = new Bundle();
                    data.putInt("position", position);
                    data.putStringArray("imgs", img);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }
        }
    }

    // Case 0 comes from openImage, 1 from the getDetail request and 2 from the praise request.
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: // 预览图片
                    Bundle data = msg.getData();
                    int position = data.getInt("position", 0);
                    String[] imgs = data.getStringArray("imgs");
                    previewImg(position, imgs);
                    break;
                case 1: // 详情
                    String result = String.valueOf(msg.obj);
                    ILog.e(result);
                    parseDetail(result);
                    break;
                case 2: // 点赞
                    String praiseResult = String.valueOf(msg.obj);
                    ILog.e(praiseResult);
                    parsePraise(praiseResult);

                    break;

                default:
                    break;
            }

        }
    };

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_textview:
                    onBackPressed();
                    break;

                case R.id.praise_textview:
                    praise();
                    break;

                case R.id.share_textview:
                    // Sharing needs the detail response: title and content come from newSub, the
                    // thumbnail from its image, and both share urls are the current page url.
                    if (null != newSub) {
                        ShareContent.ShareParam share = new ShareContent.ShareParam();
                        share.shareType = 1;
                        share.shareId = id;
                        share.imageUrl = CommonUtil.comfirmHttpUrl(thumbImageUrl);
                        share.shareUrl = url;
                        share.spec_Url = url;
                        share.shareTitle = shareTitle;

                        share.shareContent = newSub.getContent();
                        ShareHelper.getInstance().shareNewWithNetThumb(context, share);
                    }
                    break;
            }
        }
    };
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lifts the image block set in initViews once the page has finished loading.
            webView.getSettings().setBlockNetworkImage(false);
            jumpUrl(url); // check whether jump
            ILog.e("url::  " + url);
        }
    };

    // Only urls with id= and no & are considered; everything after the last id= becomes the new
    // id, so a url ending in ?id=42 sets id to 42 and requests that article's details.
    private void jumpUrl(String url) {
        if (!CheckHelper.isNullOrEmpty(url)) {
            if (url.contains("id=") && !url.contains("&")) {
                String reg = "id=";
                String tempId = url.substring(url.lastIndexOf(reg) + reg.length());
                if (!CheckHelper.isNullOrEmpty(tempId)) {
                    id = tempId;
                    ILog.e("id:  " + id);
                    getDetail();
                }
            }
        }
    }

    // Sends the current id and the user's uid; the reply comes back on handler with what 2.
    private void praise() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("nid", id);
        param.put("uid", PrefUtil.getUid());
        NetHelper.getInstance().sendRequest(context, param, handler, 2,
                new String[]{"http://api.example/index.php/news/news/praise"});
    }

    // Result 1 records the praise locally and shows the count plus one, while result -30 only
    // records it; whenever a result is present, the icon is refreshed from the local record.
    private void parsePraise(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (!jsonObj.isNull("result")) {
                int result = jsonObj.getInt("result");
                if (1 == result) {
                    PraiseDbHelper.add(id);
                    praiseTextView.setText("(" + (praiseCount + 1) + ")");
                } else if (-30 == result) {
                    PraiseDbHelper.add(id);
                }
                chgPraiseStatus(id);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void chgPraiseStatus(String nid) {
        // The icon depends only on the local PraiseDbHelper record, not on the server count.
        boolean ifPraise = PraiseDbHelper.hasPraise(nid);
        int drawableId = ifPraise ? R.drawable.like_a_selector : R.drawable.like_a_p;
        Drawable drawable = getResources().getDrawable(drawableId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        praiseTextView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every activity result is passed to both share helpers before the base class handles it.
        QqShare.getInstance().onActivityResult(requestCode, resultCode, data);
        SinaWebShare.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and closes the activity only when there
        // is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
