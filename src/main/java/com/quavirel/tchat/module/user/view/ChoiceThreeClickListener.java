/*
 * Click handler for the third row of ChoiceDialog: passes a fixed string resource and the number 3
 * to the dialog's listener, then dismisses the dialog; the listener must already be set.
 */
package com.quavirel.tchat.module.user.view;

import android.content.Context;
import android.view.View;

class ChoiceThreeClickListener implements View.OnClickListener {
        final ChoiceDialog dialog;
        final Context context;

        ChoiceThreeClickListener(ChoiceDialog paramChoiceDialog, Context paramContext) {
            this.dialog = paramChoiceDialog;
            this.context = paramContext;
        }

        @Override
        public void onClick(View paramView) {
            this.dialog.listener.onChoiceSelected(this.context.getString(2131558896), 3);
            this.dialog.dismiss();
        }
    }
