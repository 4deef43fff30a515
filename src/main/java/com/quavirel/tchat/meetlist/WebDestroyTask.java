/*
 * Destroys the fragment's WebView when posted to the UI thread by WebDestroyTimerTask.
 */
package com.quavirel.tchat.meetlist;

class WebDestroyTask implements Runnable {
    final WebDestroyTimerTask task;

    WebDestroyTask(WebDestroyTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.webView.destroy();
    }
}
