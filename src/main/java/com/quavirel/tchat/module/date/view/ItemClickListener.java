/*
 * Handles a tap on one ListPickerDialog row by passing that row's label and value to the dialog's
 * listener and then closing the dialog.
 */
package com.quavirel.tchat.module.date.view;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ListPickerDialog dialog;
    final int position;

    ItemClickListener(ListPickerDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        dialog.itemSelectListener.onSelect(dialog.items[position], dialog.values[position]);
        dialog.dismiss();
    }
}
