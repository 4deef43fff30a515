/*
 * Handles the second row of TwoChoiceDialog: sends a fixed string resource, different from the
 * first row's, to the dialog's TextSelectListener and dismisses; TextChoiceCallback maps this text
 * to sex 0.
 */
package com.quavirel.tchat.module.user.view;

import android.content.Context;
import android.view.View;

class SecondTextChoiceListener implements View.OnClickListener {
        final TwoChoiceDialog dialog;
        final Context context;

        SecondTextChoiceListener(TwoChoiceDialog paramTwoChoiceDialog, Context paramContext) {
            this.dialog = paramTwoChoiceDialog;
            this.context = paramContext;
        }

        @Override
        public void onClick(View v) {
            this.dialog.listener.onTextSelected(this.context.getString(2131559890));
            this.dialog.dismiss();
        }
    }
