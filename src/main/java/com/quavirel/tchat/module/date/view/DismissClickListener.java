/*
 * Click handler that only dismisses the given ChoiceDialog and makes no call to its listener.
 */
package com.quavirel.tchat.module.date.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ChoiceDialog dialog;

    DismissClickListener(ChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
