/*
 * Shows the page whose address arrives in the "html_adress" extra in a WebView with JavaScript and
 * wide viewport enabled. Links open inside the same view, and Back steps through the view's
 * history before closing the activity.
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

public class GiftbenefitsActivity extends BaseActivity {

	private TextView titleView;
	private LinearLayout backLayout;

	private WebView webView;
	private String url;

	void initViews() {
		
		titleView = (TextView) findViewById(R.id.title_tv);
		// A loading indicator is shown before the page loads; GiftbenefitsChromeClient receives
		// this activity.
		titleView.setText(2131558814);
		showLoading(null);
		
		webView = (WebView) findViewById(R.id.webview_pay_info_way);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);

		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new GiftbenefitsChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		UrlLoadClient loadClient = new UrlLoadClient();
		webView.setWebViewClient(loadClient);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new GiftbenefitsBackListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The url must be read before initViews, which loads it.
		url = getIntent().getStringExtra("html_adress");
		setContentView(2131362211);

		initViews();
	}
	/**
	 * Returning true after loading the url itself keeps every followed link inside this WebView.
	 */
	private class UrlLoadClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first consumes WebView history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// Back with no history closes the page; other keys are handled normally.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
