/*
 * Click handler for option 8. It passes items[8] and index 8 to the dialog's listener, then
 * dismisses the dialog.
 */
package com.quavirel.tchat.module.user.view;

import android.view.View;

class ItemClickListener8 implements View.OnClickListener {
    final MoreOptionsDialog dialog;
    final String[] items;

    ItemClickListener8(MoreOptionsDialog dialog, String[] strArr) {
        this.dialog = dialog;
        this.items = strArr;
    }

    @Override
    public void onClick(View view) {
        dialog.listener.onOptionSelected(this.items[8], 8);
        dialog.dismiss();
    }
}
