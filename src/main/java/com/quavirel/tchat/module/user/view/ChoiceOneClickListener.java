/*
 * Click handler for the first row of ChoiceDialog: passes a fixed string resource and the number 1
 * to the dialog's listener, then dismisses the dialog; the listener must already be set.
 */
package com.quavirel.tchat.module.user.view;

import android.content.Context;
import android.view.View;

class ChoiceOneClickListener implements View.OnClickListener {
        final ChoiceDialog dialog;
        final Context context;

        ChoiceOneClickListener(ChoiceDialog paramChoiceDialog, Context paramContext) {
            this.dialog = paramChoiceDialog;
            this.context = paramContext;
        }

        @Override
        public void onClick(View paramView) {
            this.dialog.listener.onChoiceSelected(this.context.getString(2131558898), 1);
            this.dialog.dismiss();
        }
    }
