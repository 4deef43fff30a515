/*
 * Back-button handler for TchatSignActivity that finishes the activity on any click.
 */
package com.quavirel.tchat.module.find.activity;

import android.view.View;

class SignClickListener implements View.OnClickListener {
    final TchatSignActivity activity;

    SignClickListener(TchatSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
