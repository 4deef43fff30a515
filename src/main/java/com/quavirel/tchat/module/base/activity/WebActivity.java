/*
 * Full-screen web page with a title, loaded by GET, or by a POST of UTF-8 bytes when post_data is
 * given. Page script reaches the activity through the android bridge. onCreateOrder stores an
 * order id, and payCallback ends the screen, returning that id with RESULT_OK. Back navigation
 * returns the same result once the web history is exhausted.
 */
package com.quavirel.tchat.module.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavirel.tchat.activity.BaseActivity;

import com.quavirel.tchat.R;

import org.apache.http.util.EncodingUtils;

public class WebActivity extends BaseActivity {

	private WebView webView;
	WebView oldWebView;
	ViewGroup rootLayout;
	private String orderId;

	private void initView() {
		rootLayout = (ViewGroup) findViewById(R.id.webViewRootLayout);
		webView = (WebView) findViewById(R.id.webView);
		setupWebView(webView);
		findViewById(R.id.btnClose).setOnClickListener(new WebCloseClickListener(this));
	}

	void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Steps back through page history first. The screen finishes only when there is no history
		// left, returning orderId even if it is still null.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finishWithResult();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initView();
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		String postData = getIntent().getStringExtra("post_data");
		tvTitle.setText(title);
		if(null == postData){
			webView.loadUrl(url);
		}else{
			webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Views are detached from the root before both web views are stopped, cleared and
		// destroyed. destroyWebView skips null.
		rootLayout.removeAllViews();
		destroyWebView(webView);
		destroyWebView(oldWebView);
	}

	private void destroyWebView(WebView webView) {
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
		}
	}

	private class WebJsBridge {
		@JavascriptInterface
		public void onCreateOrder(String orderId) {
			WebActivity.this.orderId = orderId;
		}

		@JavascriptInterface
		public void payCallback() {
			finishWithResult();
		}
	}

	/**
	 * Binds the chrome and view clients to this activity and enables JavaScript, DOM storage, file
	 * access and script-opened multiple windows before registering the bridge.
	 */
	private void setupWebView(WebView webView) {
		webView.setWebChromeClient(new WebActivityChromeClient(this));
		webView.setWebViewClient(new WebActivityViewClient(this));
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebJsBridge(), "android");
	}

	public static void startWeb(Context context, String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * postData may be null, in which case onCreate loads the page by GET.
	 */
	public static void startWebForResult(Activity context, String title,
			String url, String postData, int requestCode) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("post_data", postData);
		context.startActivityForResult(intent, requestCode);
	}
}
