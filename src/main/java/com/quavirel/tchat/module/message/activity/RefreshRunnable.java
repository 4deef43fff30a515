package com.quavirel.tchat.module.message.activity;

/**
 * Resends the cached failed replies of the chat screen and closes the loading dialog.
 */
class RefreshRunnable implements Runnable {

    final TChatFragmentActivity activity;

    RefreshRunnable(TChatFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The resend runs before the dialog closes, so loading stays up throughout it.
        activity.onRefresh();
        activity.dismissLoading();
    }
}
