/*
 * Close-dialog callbacks for the quick coin payment screen: finish closes the activity, while
 * cancel leaves it open and does nothing.
 */
package com.quavirel.tchat.module.pay.activity;

import com.quavirel.tchat.module.pay.view.CloseDialog;

class QuickPayDialogListener implements CloseDialog.CloseDialogListener {
    final QuickPayFcoinActivity activity;

    QuickPayDialogListener(QuickPayFcoinActivity quickPayFcoinActivity) {
        this.activity = quickPayFcoinActivity;
    }

    public void onFinish() {
        this.activity.finish();
    }

    public void onCancel() {
    }
}
