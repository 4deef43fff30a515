/*
 * Click handler for OptionDialog's first row: sends options[1] and the index 1 to the dialog's
 * ItemSelectListener, then dismisses; entry 0 is skipped, and the listener must be set.
 */
package com.quavirel.tchat.module.user.view;

import android.view.View;

class OptionOneClickListener implements View.OnClickListener {
        final OptionDialog dialog;
        final String[] options;

        OptionOneClickListener(OptionDialog paramOptionDialog, String[] paramArrayOfString) {
            this.dialog = paramOptionDialog;
            this.options = paramArrayOfString;
        }

        @Override
        public void onClick(View paramView) {
            this.dialog.listener.onItemSelected(this.options[1], 1);
            this.dialog.dismiss();
        }
    }
