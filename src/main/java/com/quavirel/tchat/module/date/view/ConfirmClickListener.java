/*
 * Confirm handler for ChoiceDialog that reports selectedValue and the second wheel's current index
 * to the dialog's listener, then dismisses the dialog.
 */
package com.quavirel.tchat.module.date.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ChoiceDialog dialog;

    ConfirmClickListener(ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onPick(dialog.selectedValue, dialog.secondWheel.getCurrentItem());
        dialog.dismiss();
    }
}
