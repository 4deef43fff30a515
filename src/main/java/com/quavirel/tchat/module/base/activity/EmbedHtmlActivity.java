/*
 * Shows a page in a WebView, taking its settings from the intent extras "title", "html", "referer"
 * and "mAliH5PayUrlData". onCreate reads the extras first, because initView needs titleText, and
 * only then configures and loads the WebView. The WebViewClient opens URLs that start with the pay
 * scheme prefix in an external app and sets finishOnResume, so the activity closes when the user
 * comes back. Pages also get a JavaScript object "Android" that can show a toast or close the
 * screen. The back key moves through the WebView history before it leaves the activity.
 */
package com.quavirel.tchat.module.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;

import common.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class EmbedHtmlActivity extends BaseActivity {

    WebView webView;
    private TextView titleView;
    private LinearLayout titleLayout;

    private String titleText = null;
    private String html = null;
    private String referer = null;
    /**
     * Set when a pay URL is handed to another app; onResume checks it and clears it.
     */
    private boolean finishOnResume = false;

    private String payUrlData = null;

    private void initView() {
        titleLayout = findViewById(R.id.layout_back);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);
        titleView.setText(titleText);
        titleLayout.setOnClickListener(new EmbedHtmlBackListener(this));
    }

    /**
     * Any missing extra reads as null, which the TextUtils.isEmpty checks in setupWebView treat as
     * empty.
     */
    private void readIntentExtras() {
        titleText = this.getIntent().getStringExtra("title");
        html = this.getIntent().getStringExtra("html");
        referer = this.getIntent().getStringExtra("referer");
        payUrlData = this.getIntent().getStringExtra("mAliH5PayUrlData");
    }

    /**
     * The load is chosen in this order: a non-empty referer loads "html" as a URL with a Referer
     * header; failing that, non-empty pay data is loaded as an HTML string; otherwise "html" is
     * loaded as a plain URL.
     */
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Page scripts reach JavascriptBridge as the global object Android.
        this.webView.addJavascriptInterface(new JavascriptBridge(), "Android");
        // Below KitKat, images are held back here and switched on in onPageFinished, so the text
        // of the page loads first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        webView.setWebChromeClient(new EmbedHtmlChromeClient(this));
        webView.setWebViewClient(new PayUrlWebViewClient());

        if (!TextUtils.isEmpty(referer)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);
            webView.loadUrl(html, headers);
        } else {
            if (!TextUtils.isEmpty(payUrlData)) {
                // 支付功能
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                // The pay data is the HTML itself, loaded with a null base URL as UTF-8 text.
                webView.loadDataWithBaseURL(null, payUrlData, "text/html", "UTF-8", null);
            } else {
                webView.loadUrl(html);
            }
        }
    }

    private class PayUrlWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns image loading back on once a page finishes; on KitKat and above it is already
            // on, so nothing changes.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs with this prefix go to whatever app handles them through ACTION_VIEW, and
            // returning true keeps the WebView from loading them.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                EmbedHtmlActivity.this.startActivity(intent);
                finishOnResume = true;
                return true;
            }
            // When pay data was loaded, every other navigation is consumed here, so the WebView
            // stays on that content.
            if (!TextUtils.isEmpty(payUrlData)) {
                // 切换到支付宝页面，不会重定向
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embed_html);
        readIntentExtras();
        initView();
        setupWebView();
    }

    @Override
    public void onDestroy() {
        // Before the destroy finishes, zoom controls are turned on and the view is hidden. An
        // EmbedHtmlTimerTask is then scheduled to run after the system zoom-controls timeout.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            long time = ViewConfiguration.getZoomControlsTimeout();
            Logger.print("time==" + time);
            Timer timer = new Timer();
            timer.schedule(new EmbedHtmlTimerTask(this), time);
        }
        super.onDestroy();
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history present, Back goes to the previous page and consumes the key; otherwise the
        // normal back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user returns from the external pay app; the flag is cleared so it fires
        // only once.
        if (finishOnResume) {
            finish();
            finishOnResume = false;
        }
    }

    class JavascriptBridge {

        @JavascriptInterface
        public void showToast(final String msg) {
            // Null or empty messages are ignored, so no blank toast appears.
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(EmbedHtmlActivity.this.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void webViewClose() {
            EmbedHtmlActivity.this.finish();
        }

    }
}
