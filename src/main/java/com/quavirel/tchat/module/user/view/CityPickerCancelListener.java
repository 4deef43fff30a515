package com.quavirel.tchat.module.user.view;

import android.view.View;

/**
 * Closes the city picker without reporting a choice.
 */
class CityPickerCancelListener implements View.OnClickListener {
    final CityPickerDialog dialog;

    CityPickerCancelListener(CityPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only closes; the selection listener is never called.
        dialog.dismiss();
    }
}
