package com.quavirel.tchat.module.base.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides the loading indicator once the page has fully loaded.
 */
class WebActivityChromeClient extends WebChromeClient {
    final WebActivity activity;

    WebActivityChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // onPageFinished also calls dismissLoading, so it must tolerate running twice for one
        // load.
        if (progress == 100) {
            activity.dismissLoading();
        }
    }
}
