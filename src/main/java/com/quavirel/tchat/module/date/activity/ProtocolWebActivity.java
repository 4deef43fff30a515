/*
 * Full-screen WebView page with a back bar. onCreate fixes the address and sets the layout, then
 * initViews configures the WebView, loads the page and keeps link clicks inside the view. Back
 * steps through the WebView history before it closes the screen.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;

/**
 * activity：显示html页面 
 */
public class ProtocolWebActivity extends BaseActivity {

	private WebView webView;
	private LinearLayout backLayout;
	private TextView titleView;
	private String url;

	void initViews() {
		titleView = (TextView) findViewById(R.id.title_name);

		showLoading(null);
		webView = (WebView) findViewById(R.id.webview);
		// 自适应屏幕大小
		webView.getSettings().setUseWideViewPort(true);
		// 设置为可调节缩放
		webView.getSettings().setBuiltInZoomControls(true);
		WebSettings s = webView.getSettings();
		s.setUseWideViewPort(true);
		// Wide viewport plus overview mode lays pages out at their declared width, zoomed out to
		// fit the screen.
		s.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new ProtocolWebChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(url);
		// The client is set after loadUrl and governs the navigations that follow, including links
		// the user taps.
		webView.setWebViewClient(new UrlLoadingWebViewClient());

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new ProtocolWebFinishListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("html_adress");
		url = "http://api.sample.example/app/agreement.html";
		setContentView(R.layout.protocol_web);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first. When there is no history, Back closes
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// finish() has already ended the screen, so returning false here does not keep it
			// open.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* 防止在webview页面中点击的链接，在webview中打开，而非另启一个系统自带的浏览器 */
	private class UrlLoadingWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true marks the navigation as handled, since the view has loaded the URL
			// itself.
			view.loadUrl(url);
			return true;
		}
	}

}
