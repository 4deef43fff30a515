/*
 * Click handler for the prepaid dialog's confirm button that dismisses the loadingDialog, reached
 * through the PrepaidClickListener that built it.
 */
package com.quavirel.tchat.module.pay.activity;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final PrepaidClickListener dialogHolder;

    DialogDismissListener(PrepaidClickListener prepaidClickListener) {
        this.dialogHolder = prepaidClickListener;
    }

    public void onClick(View view) {
        this.dialogHolder.activity.loadingDialog.dismiss();
    }
}
