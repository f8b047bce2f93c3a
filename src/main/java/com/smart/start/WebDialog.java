/*
 * Shows a title bar and a WebView in a dialog stretched to fill the window. The views exist only
 * after onCreate, which show() triggers, so setWebTitle and setWebUrl must come after show(). Back
 * first steps through the WebView's history and closes the dialog only when there is none.
 */
package com.smart.start;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valnoria.paobuzhinan.R;

/**
 * 全屏网页对话框：标题栏（返回）加一个 WebView，用于常见问题和扫码得到的网址。
 * show() 之后再设置标题和网址。
 */
public class WebDialog extends Dialog {

	private TextView titleTextView = null;
	private WebView webView = null;

	public WebDialog(Context context) {
		super(context, android.R.style.Theme_Light_NoTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_dialog_view);
		// Set after setContentView so the dialog window fills the screen instead of wrapping its
		// content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		titleTextView = (TextView) findViewById(R.id.web_title_textview);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient, links load inside this WebView instead of opening an outside
		// browser.
		webView.setWebViewClient(new WebViewClient());
		findViewById(R.id.back_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setWebTitle(String title) {
		titleTextView.setText(title);
	}

	public void setWebUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
