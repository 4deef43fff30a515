/*
 * Click handler for MoreOptionsDialog's fourth row: sends options[10] and the index 10 to the
 * dialog's MoreOptionListener, then dismisses; the listener must already be set.
 */
package com.quavirel.tchat.module.user.view;

import android.view.View;

class OptionTenClickListener implements View.OnClickListener {
        final MoreOptionsDialog dialog;
        final String[] options;

        OptionTenClickListener(MoreOptionsDialog paramMoreOptionsDialog, String[] paramArrayOfString) {
            this.dialog = paramMoreOptionsDialog;
            this.options = paramArrayOfString;
        }

        @Override
        public void onClick(View paramView) {
            this.dialog.listener.onOptionSelected(this.options[10], 10);
            this.dialog.dismiss();
        }
    }
