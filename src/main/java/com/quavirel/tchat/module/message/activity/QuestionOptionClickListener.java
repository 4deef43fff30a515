package com.quavirel.tchat.module.message.activity;

import android.view.View;

import java.util.List;

/**
 * Always answers with the first option; the list must be non-empty.
 */
class QuestionOptionClickListener implements View.OnClickListener {
    final TChatFragmentActivity this$0;
    final List val$questionOptions;

    QuestionOptionClickListener(TChatFragmentActivity tChatFragmentActivity, List list) {
        this.this$0 = tChatFragmentActivity;
        this.val$questionOptions = list;
    }

    @Override
    public void onClick(View view) {
        this.this$0.messageHandler.obtainMessage(10, this.val$questionOptions.get(0)).sendToTarget();
    }
}
