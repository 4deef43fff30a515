/*
 * Click handler for MoreOptionsDialog's sixth row: sends options[12] and the index 12 to the
 * dialog's MoreOptionListener, then dismisses; the listener must be set and the array must reach
 * index 12.
 */
package com.quavirel.tchat.module.user.view;

import android.view.View;

class OptionTwelveClickListener implements View.OnClickListener {
        final MoreOptionsDialog dialog;
        final String[] options;

        OptionTwelveClickListener(MoreOptionsDialog paramMoreOptionsDialog, String[] paramArrayOfString) {
            this.dialog = paramMoreOptionsDialog;
            this.options = paramArrayOfString;
        }

        @Override
        public void onClick(View paramView) {
            this.dialog.listener.onOptionSelected(this.options[12], 12);
            this.dialog.dismiss();
        }
    }
