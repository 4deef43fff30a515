/*
 * Shows the activity's city picker dialog and skips the call when the dialog is already showing,
 * so a repeated post does not open it twice.
 */
package com.quavirel.tchat.module.user.activity;

class ShowDialogRunnable implements Runnable {
    final PersonalDetailsClickListener clickListener;

    ShowDialogRunnable(PersonalDetailsClickListener personalDetailsClickListener) {
        this.clickListener = personalDetailsClickListener;
    }

    @Override
    public void run() {
        if (!this.clickListener.activity.cityPickerDialog.isShowing()) {
            this.clickListener.activity.cityPickerDialog.show();
        }
    }
}
