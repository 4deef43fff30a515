package com.quavirel.tchat.module.message.activity;

import com.quavirel.tchat.R;

/**
 * Hides the progress indicator before showing the auto-call tip.
 */
class ShowTipRunnable implements Runnable {
    final TChatFragmentActivity this$0;

    ShowTipRunnable(TChatFragmentActivity tChatFragmentActivity) {
        this.this$0 = tChatFragmentActivity;
    }

    @Override
    public void run() {
        this.this$0.dismissLoading();
        this.this$0.showToast(this.this$0.getString(R.string.auto_call_show_tip));
    }
}
