/*
 * One guide page of the heart-rate dialog: a WebView that shows an image from the app assets,
 * above one of four text panels. loadResource(index) sets both the HTML and the visible panel, and
 * startPlayGif later loads that HTML into the WebView only once. The suggestion link and the
 * page-4 text both end in onJump, which passes the event to the ChildViewClickListener set by the
 * owner.
 */
package com.smart.ble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.suggestion.SuggestionMainActivity;

@SuppressLint("SetJavaScriptEnabled")

public class HrCheckingDialogChildALayout extends BaseRelativeLayout {
	
	/**
	 * Shows the page image, with its HTML taken from HTML_DATA.
	 */
	private WebView webView = null;
	
	private LinearLayout page_1_layout = null;
	private CustomFontTextView  page_2_textView = null;
	private CustomFontTextView page_3_textView = null;
	private LinearLayout page_4_layout = null;
	private CustomFontTextView page_4_textView = null;

	
	public HrCheckingDialogChildALayout(Context context) {
		super(context);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.hr_checking_dialog_child_a_layout_view, this);
		webView = (WebView) findViewById(R.id.webview);
		
		webView.setBackgroundColor(getResources().getColor(R.color.c12));
		
		// JavaScript is on, and wide viewport with overview mode scales the page to fit the view
		// width.
		WebSettings settings = webView.getSettings();  
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);  
        // With a plain WebViewClient set, links load inside this WebView and are not handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        
        page_1_layout = (LinearLayout) findViewById(R.id.page_1_layout);
        page_2_textView = (CustomFontTextView) findViewById(R.id.page_2_textView);
        page_3_textView = (CustomFontTextView) findViewById(R.id.page_3_textView);
        page_4_layout = (LinearLayout) findViewById(R.id.page_4_layout);
        page_4_textView = (CustomFontTextView) findViewById(R.id.page_4_textView);
        
        findViewById(R.id.suggestion_textivew).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens SuggestionMainActivity and then reports the jump, so the owner can react,
				// for example by closing the dialog.
				context.startActivity(new Intent(context,SuggestionMainActivity.class));
				onJump();
			}
		});
        
        page_4_textView.setText(R.string.string_137);
        page_4_textView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click goes through the handler as message 0 rather than calling onJump
				// directly, so it runs on a later main-loop pass.
				handler.sendEmptyMessage(0);
			}
		});
	}
	
	@Override
	protected void initListener() {
		super.initListener();
	}
	
	/**
	 * Main-looper handler; message 0 is the only one handled, and it calls onJump.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 0:onJump();break;
			default:break;
			}
		}
	};
	
	/**
	 * Null until loadResource sets it for index 0 to 3; any other index leaves it, and every
	 * panel's visibility, as they were.
	 */
	private String HTML_DATA = null;
	
	/**
	 * Exactly one of the four panels is made visible per index; for example, index 2 shows
	 * page_3_textView and hides the other three. Indexes 0 to 2 load a gif and index 3 loads a
	 * png.
	 */
	public void loadResource(int page_index) {
		switch (page_index) {
		case 0:
			HTML_DATA = "<HTML><body bgcolor='#3F3F48'><div align=center><IMG src='file:///android_asset/gif/gif_1.gif'/></div></body></html>";
			page_1_layout.setVisibility(View.VISIBLE);
			page_2_textView.setVisibility(View.GONE);
			page_3_textView.setVisibility(View.GONE);
			page_4_layout.setVisibility(View.GONE);
			break;
		case 1:
			HTML_DATA = "<HTML><body bgcolor='#3F3F48'><div align=center><IMG src='file:///android_asset/gif/gif_2.gif'/></div></body></html>";
			page_2_textView.setVisibility(View.VISIBLE);
			page_1_layout.setVisibility(View.GONE);
			page_3_textView.setVisibility(View.GONE);
			page_4_layout.setVisibility(View.GONE);
			break;
		case 2:
			HTML_DATA = "<HTML><body bgcolor='#3F3F48'><div align=center><IMG src='file:///android_asset/gif/gif_3.gif'/></div></body></html>";
			page_3_textView.setVisibility(View.VISIBLE);
			page_2_textView.setVisibility(View.GONE);
			page_1_layout.setVisibility(View.GONE);
			page_4_layout.setVisibility(View.GONE);
			break;
		case 3:
			HTML_DATA = "<HTML><body bgcolor='#3F3F48'><div align=center><IMG src='file:///android_asset/images/service_phone_icon.png'/></div></body></html>";
			page_4_layout.setVisibility(View.VISIBLE);
			page_2_textView.setVisibility(View.GONE);
			page_1_layout.setVisibility(View.GONE);
			page_3_textView.setVisibility(View.GONE);
			break;
		default:break;
		}
	}
	
	/**
	 * Set on the first startPlayGif call and never reset, so a page that is selected again keeps
	 * the content it already loaded.
	 */
	private boolean has_played = false;
	
	public void startPlayGif() {
		if (!has_played) {
			has_played = true;
			// The image is referenced by an absolute file URL into the assets, so no base URL is
			// passed.
			webView.loadDataWithBaseURL(null, HTML_DATA, "text/html", "UTF-8", null);
		}
	}
	
	/**
	 * Concrete class with a no-op onJumped; callers subclass it and override onJumped.
	 */
	public static class ChildViewClickListener {
		public void onJumped() {}
	}
	
	private ChildViewClickListener childViewClickListener = null;
	
	/**
	 * Does nothing if no listener has been set.
	 */
	private void onJump() {
		if (null!=childViewClickListener) {
			childViewClickListener.onJumped();
		}
	}
	
	public void setChildViewClickListener(ChildViewClickListener childViewClickListener) {
		this.childViewClickListener = childViewClickListener;
	}

}
