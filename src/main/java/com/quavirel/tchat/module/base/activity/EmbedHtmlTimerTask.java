/*
 * Timer task that, when fired on the timer thread, hands WebView destruction to the UI thread
 * through EmbedHtmlDestroyTask.
 */
package com.quavirel.tchat.module.base.activity;

import java.util.TimerTask;

class EmbedHtmlTimerTask extends TimerTask {
	final EmbedHtmlActivity activity;

	EmbedHtmlTimerTask(EmbedHtmlActivity embedHtmlActivity) {
		activity = embedHtmlActivity;
	}

	public void run() {
		activity.runOnUiThread(new EmbedHtmlDestroyTask(this));
	}
}
