package com.quavirel.tchat.module.base.activity;

import android.view.View;

/**
 * The close button leaves the web page at once, whatever its history.
 */
class WebCloseClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor so the click can end this activity.
     */
    final WebActivity activity;

    WebCloseClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
