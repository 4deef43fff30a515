/*
 * Dismisses the LoadingDialog it holds when run; LoadingDialog.show posts it with a delay.
 */
package com.quavirel.tchat.h.sign.dialog;

class DismissTask implements Runnable {
    final LoadingDialog dialog;

    DismissTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
