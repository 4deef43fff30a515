package com.quavirel.tchat.module.message.activity;

import android.text.TextUtils;

class SetTitleRunnable implements Runnable {
    final TChatFragmentActivity this$0;
    final String val$text;

    SetTitleRunnable(TChatFragmentActivity tChatFragmentActivity, String str) {
        this.this$0 = tChatFragmentActivity;
        this.val$text = str;
    }

    @Override
    public void run() {
        // An empty or null text falls back to the default title.
        this.this$0.titleView.setText(TextUtils.isEmpty(this.val$text) ? this.this$0.conversationTitle : this.val$text);
    }
}
