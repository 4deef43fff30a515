/*
 * Click handler for OptionDialog's fourth row: sends options[4] and the index 4 to the dialog's
 * ItemSelectListener, then dismisses; the listener must already be set.
 */
package com.quavirel.tchat.module.user.view;

import android.view.View;

class OptionFourClickListener implements View.OnClickListener {
        final OptionDialog dialog;
        final String[] options;

        OptionFourClickListener(OptionDialog paramOptionDialog, String[] paramArrayOfString) {
            this.dialog = paramOptionDialog;
            this.options = paramArrayOfString;
        }

        @Override
        public void onClick(View paramView) {
            this.dialog.listener.onItemSelected(this.options[4], 4);
            this.dialog.dismiss();
        }
    }
