/*
 * Forwards a click to the activity's handler as code 10 with the first given option, which
 * ActivityMessageHandler then sends as the answer.
 */
package com.quavirel.tchat.module.message.activity;

import android.view.View;

import java.util.List;

class QuestionOptionClickListener implements View.OnClickListener {
    final TChatFragmentActivity activity;
    final List questionOptions;

    QuestionOptionClickListener(TChatFragmentActivity tChatFragmentActivity, List questionOptions) {
        this.activity = tChatFragmentActivity;
        this.questionOptions = questionOptions;
    }

    @Override
    public void onClick(View view) {
        // Only element 0 is ever sent, so the list must hold at least one option.
        this.activity.messageHandler.obtainMessage(10, this.questionOptions.get(0)).sendToTarget();
    }
}
