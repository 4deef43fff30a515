/*
 * Sets the title view to the given text, falling back to the conversation title when that text is
 * null or empty.
 */
package com.quavirel.tchat.module.message.activity;

import android.text.TextUtils;

class SetTitleRunnable implements Runnable {
    final TChatFragmentActivity activity;
    final String text;

    SetTitleRunnable(TChatFragmentActivity tChatFragmentActivity, String text) {
        this.activity = tChatFragmentActivity;
        this.text = text;
    }

    @Override
    public void run() {
        this.activity.titleView.setText(TextUtils.isEmpty(this.text) ? this.activity.conversationTitle : this.text);
    }
}
