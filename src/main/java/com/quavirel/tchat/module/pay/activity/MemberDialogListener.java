/*
 * Close-dialog callbacks for the member screen: finish closes the activity, while cancel leaves it
 * open and does nothing.
 */
package com.quavirel.tchat.module.pay.activity;

import com.quavirel.tchat.module.pay.view.CloseDialog;

class MemberDialogListener implements CloseDialog.CloseDialogListener {
    final MemberActivity activity;

    MemberDialogListener(MemberActivity memberActivity) {
        this.activity = memberActivity;
    }

    public void onFinish() {
        this.activity.finish();
    }

    public void onCancel() {
    }
}
