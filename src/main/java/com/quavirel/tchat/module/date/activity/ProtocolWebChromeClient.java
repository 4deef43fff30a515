/*
 * Watches page load progress in the protocol web view, logging each value and dismissing the
 * activity's loading indicator once progress reaches 100.
 */
package com.quavirel.tchat.module.date.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import common.util.Logger;

class ProtocolWebChromeClient extends WebChromeClient {

    private final ProtocolWebActivity activity;

    ProtocolWebChromeClient(ProtocolWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.debug("gg", newProgress + "");

        if (newProgress == 100) {
            activity.dismissLoading();
        }
    }

}
