/*
 * Click handler for OptionDialog's sixth row: sends options[6] and the index 6 to the dialog's
 * ItemSelectListener, then dismisses; the listener must already be set.
 */
package com.quavirel.tchat.module.user.view;

import android.view.View;

class OptionSixClickListener implements View.OnClickListener {
        final OptionDialog dialog;
        final String[] options;

        OptionSixClickListener(OptionDialog paramOptionDialog, String[] paramArrayOfString) {
            this.dialog = paramOptionDialog;
            this.options = paramArrayOfString;
        }

        @Override
        public void onClick(View paramView) {
            this.dialog.listener.onItemSelected(this.options[6], 6);
            this.dialog.dismiss();
        }
    }
