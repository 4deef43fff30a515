/*
 * Chrome client that logs each page-load progress value. It hides the activity's loading indicator
 * only when progress reaches 100, the last value of the 0–100 range.
 */
package com.quavirel.tchat.module.base.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import common.util.Logger;

class EmbedHtmlChromeClient extends WebChromeClient {
	final EmbedHtmlActivity activity;

	EmbedHtmlChromeClient(EmbedHtmlActivity embedHtmlActivity) {
		activity = embedHtmlActivity;
	}

	public void onProgressChanged(WebView webview, int progress) {
		Logger.print((new StringBuilder()).append(progress).toString());
		if (progress == 100) {
			activity.dismissLoading();
		}
	}
}
