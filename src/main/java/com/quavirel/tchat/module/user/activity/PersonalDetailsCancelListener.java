/*
 * Cancel handler for the personal-details input dialog: closes the dialog, then finishes the
 * editor activity without sending any update.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.module.date.view.InputDialog;

class PersonalDetailsCancelListener implements View.OnClickListener {
    private final PersonalDetailsEditorActivity activity;
    private final InputDialog dialog;

    PersonalDetailsCancelListener(PersonalDetailsEditorActivity activity, InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the activity finishes, so its window closes along with
        // the screen.
        dialog.dismiss();
        activity.finish();
    }
}
