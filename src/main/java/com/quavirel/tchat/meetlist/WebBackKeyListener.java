/*
 * Makes the hardware back key step back through the WebView history of a WebViewFragment, and
 * passes the key on when there is no page to go back to.
 */
package com.quavirel.tchat.meetlist;

import android.view.KeyEvent;
import android.view.View;

class WebBackKeyListener implements View.OnKeyListener {
    final WebViewFragment webFragment;

    WebBackKeyListener(WebViewFragment webFragment) {
        this.webFragment = webFragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only the down event is acted on; the matching up event falls through and returns false.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (i == KeyEvent.KEYCODE_BACK && webFragment.webView.canGoBack()) {
                webFragment.webView.goBack();// 返回前一个页面
                return true;
            }
        }
        // Returning false lets the activity handle back as usual, for example when the WebView has
        // no history.
        return false;
    }
}
