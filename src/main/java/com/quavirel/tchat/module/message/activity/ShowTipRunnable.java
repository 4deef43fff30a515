/*
 * Hides the loading indicator, then shows the auto-call tip as a toast, in that order.
 */
package com.quavirel.tchat.module.message.activity;

import com.quavirel.tchat.R;

class ShowTipRunnable implements Runnable {
    final TChatFragmentActivity activity;

    ShowTipRunnable(TChatFragmentActivity tChatFragmentActivity) {
        this.activity = tChatFragmentActivity;
    }

    @Override
    public void run() {
        this.activity.dismissLoading();
        this.activity.showToast(this.activity.getString(R.string.auto_call_show_tip));
    }
}
