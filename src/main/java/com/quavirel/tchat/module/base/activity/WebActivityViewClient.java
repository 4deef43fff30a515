/*
 * Links a WebView's page lifecycle to a WebActivity's loading indicator. The indicator is shown
 * when a page starts and dismissed when the page finishes or when a network or HTTP error is
 * reported, and both kinds of error are logged first.
 */
package com.quavirel.tchat.module.base.activity;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.util.Logger;

class WebActivityViewClient extends WebViewClient {

    /**
     * Every callback below reports to this activity for as long as the client is attached.
     */
    final WebActivity activity;

    WebActivityViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Defers to default handling, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissLoading();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Passing null shows the indicator without message text.
        activity.showLoading(null);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Logger.debug("WebView:onReceivedError", error.toString());
        // Dismissing here keeps the indicator from staying up after a load that failed.
        activity.dismissLoading();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // This callback fires for HTTP errors on any resource, including subresources, so the
        // indicator can close before the main page finishes.
        super.onReceivedHttpError(view, request, errorResponse);
        Logger.debug("WebView:onReceivedHttpError", errorResponse.toString());
        activity.dismissLoading();
    }

}
