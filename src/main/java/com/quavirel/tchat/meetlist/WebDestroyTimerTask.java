/*
 * Runs on the Timer's background thread, so it posts the WebView teardown to the UI thread. It
 * does nothing once the fragment has no activity.
 */
package com.quavirel.tchat.meetlist;

import java.util.TimerTask;

class WebDestroyTimerTask extends TimerTask {
    final WebViewFragment fragment;

    WebDestroyTimerTask(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }

        fragment.getActivity().runOnUiThread(new WebDestroyTask(this));
    }
}
