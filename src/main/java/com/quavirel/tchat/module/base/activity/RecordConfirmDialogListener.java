package com.quavirel.tchat.module.base.activity;

import com.quavirel.tchat.ui.widget.ConfirmDialog;

/**
 * Confirming the dialog hands the recorded video back, like the done button.
 */
class RecordConfirmDialogListener implements ConfirmDialog.ConfirmListener {
    final RecordVideoActivity.RecordVideoClickListener listener;

    RecordConfirmDialogListener(RecordVideoActivity.RecordVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        // Passing the done button as the view makes the click listener take its done branch.
        listener.onClick(listener.owner().doneButton);
    }
}
