/*
 * Click handler for option 9. It passes items[9] and index 9 to the dialog's listener, then
 * dismisses the dialog.
 */
package com.quavirel.tchat.module.user.view;

import android.view.View;

class ItemClickListener9 implements View.OnClickListener {
    final MoreOptionsDialog dialog;
    final String[] items;

    ItemClickListener9(MoreOptionsDialog dialog, String[] strArr) {
        this.dialog = dialog;
        this.items = strArr;
    }

    @Override
    public void onClick(View view) {
        dialog.listener.onOptionSelected(this.items[9], 9);
        dialog.dismiss();
    }
}
