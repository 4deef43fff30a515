/*
 * Logs each load-progress value from the web view and clears the activity's loading indicator once
 * progress reaches 100. Lower values leave the indicator showing.
 */
package com.quavirel.tchat.module.date.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import common.util.Logger;

class GiftbenefitsChromeClient extends WebChromeClient {
    final GiftbenefitsActivity activity;

    GiftbenefitsChromeClient(GiftbenefitsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.debug("gg", "" + newProgress);
        if (newProgress == 100) {
            activity.dismissLoading();
        }
    }
}
