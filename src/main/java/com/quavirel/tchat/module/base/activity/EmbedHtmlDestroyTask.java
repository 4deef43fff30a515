/*
 * Destroys the activity's WebView and clears its reference. EmbedHtmlTimerTask posts it to the UI
 * thread.
 */
package com.quavirel.tchat.module.base.activity;

class EmbedHtmlDestroyTask implements Runnable {

	final EmbedHtmlTimerTask task;

	EmbedHtmlDestroyTask(EmbedHtmlTimerTask embedHtmlTimerTask) {
		task = embedHtmlTimerTask;
	}

	public void run() {
		task.activity.webView.destroy();
		task.activity.webView = null;
	}
}
