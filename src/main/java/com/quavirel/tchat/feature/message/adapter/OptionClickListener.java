/*
 * Posts message 10, with the tapped option as its obj, to the adapter's handler, so the answer is
 * handled on that handler's thread.
 */
package com.quavirel.tchat.feature.message.adapter;

import android.view.View;

import com.quavirel.tchat.bean.QuestionOption;

/**
 * Answers the question with the tapped option (message 10).
 */
class OptionClickListener implements View.OnClickListener {

    final QuestionOptionAdapter adapter;
    final QuestionOption option;

    OptionClickListener(QuestionOptionAdapter adapter, QuestionOption option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        adapter.handler.obtainMessage(10, option).sendToTarget();
    }
}
