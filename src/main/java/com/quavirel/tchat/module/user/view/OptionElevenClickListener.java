/*
 * Click handler for MoreOptionsDialog's fifth row: sends options[11] and the index 11 to the
 * dialog's MoreOptionListener, then dismisses; the listener must be set and the array must reach
 * index 11.
 */
package com.quavirel.tchat.module.user.view;

import android.view.View;

class OptionElevenClickListener implements View.OnClickListener {
        final MoreOptionsDialog dialog;
        final String[] options;

        OptionElevenClickListener(MoreOptionsDialog paramMoreOptionsDialog, String[] paramArrayOfString) {
            this.dialog = paramMoreOptionsDialog;
            this.options = paramArrayOfString;
        }

        @Override
        public void onClick(View paramView) {
            this.dialog.listener.onOptionSelected(this.options[11], 11);
            this.dialog.dismiss();
        }
    }
