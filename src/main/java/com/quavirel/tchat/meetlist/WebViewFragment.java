/*
 * Shows a web page in a WebView, built from the current user's id and city, and sends payment
 * links to outside apps. onCreateView sets up the WebView, loads the page, and attaches WebClient
 * and the back-key listener. WebClient turns images on when a page finishes and hands WeChat and
 * Alipay payment URLs to the system as intents. onDestroy hides the WebView and leaves its
 * destruction to a Timer, which runs after the zoom-controls timeout.
 */
package com.quavirel.tchat.meetlist;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavirel.tchat.R;
import frame.base.BaseFragment;
import com.quavirel.tchat.utils.MyApplication;

import java.util.Timer;

public class WebViewFragment extends BaseFragment {

    /**
     * Package-visible so that WebBackKeyListener and WebDestroyTask can reach it.
     */
    WebView webView;


    public static WebViewFragment newInstance(int city) {
        return new WebViewFragment();
    }


    @Override
    protected void lazyLoad() {
    }

    // 城市名以指定后缀结尾时去掉最后一个字符
    private String stripSuffix(String city) {
        // When the city name ends with the city_added_str resource string, exactly one trailing
        // character is removed; null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(city) && city.endsWith(getString(R.string.city_added_str))) {
            city = city.substring(0, city.length() - 1);
        }
        return city;
    }

    // 判断连接是否为支付宝连接
    public boolean isAlipayLink(String url) {
        // A URL matches if it contains platformapi/startapp in either case. Above API 23 it also
        // matches when platformapi and startapp appear anywhere, even apart, such as in different
        // path segments.
        boolean hb = false;
        if (url.contains("platformapi/startapp") || url.contains("platformapi/startApp")) {
            hb = true;
        } else if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && (url.contains("startapp") || url.contains("startApp"))) {
            hb = true;
        }
        return hb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.web_view_fragment, container, false);
        webView = (WebView) rootView.findViewById(R.id.appointmentWV);
        //缩放操作
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.getSettings().setAppCacheEnabled(true);
        // Below KitKat, images are held back during loading; WebClient.onPageFinished turns them
        // on once the page is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // The path ends with the user id and then the city with its suffix stripped.
        String url = "http://share.service.example/wechat/leaser/list/yuejian/" + MyApplication.getUserIdValue() + "/"
                + stripSuffix(MyApplication.getCity());
        webView.loadUrl(url);
        webView.setWebViewClient(new WebClient());
        // Lets the back key walk the WebView history before leaving the screen.
        webView.setOnKeyListener(new WebBackKeyListener(this));
        return rootView;
    }


    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is hidden at once, and destroy runs only later on the UI thread through
            // WebDestroyTimerTask and WebDestroyTask.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            long time = ViewConfiguration.getZoomControlsTimeout();
            System.out.println("time==" + time);
            Timer timer = new Timer();
            // 等缩放控件超时后再销毁WebView
            timer.schedule(new WebDestroyTimerTask(this), time);
        }
        super.onDestroy();

    }

    private class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Pairs with the pre-KitKat setting in onCreateView, so images load once the text of
            // the page has finished.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The payment URL is handed to whatever app handles it. Returning true stops the
            // WebView from loading it itself.
            if (url.startsWith("weixin://wap/pay?")) {//微信wap
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                getActivity().startActivity(intent);
                return true;
            } else if (isAlipayLink(url)) {//支付宝wap
                Intent intent;
                try {
                    // Intent.URI_INTENT_SCHEME parses intent: style URIs, and parseUri throws on a
                    // malformed one.
                    intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    // The intent gets the browsable category, and its component and selector are
                    // cleared. It can then only reach activities that accept browsable intents,
                    // not a class named inside the URL.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    WebViewFragment.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // If parsing or starting the activity fails, the trace is printed and the URL
                    // goes to the default WebViewClient handling below.
                    e.printStackTrace();
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
