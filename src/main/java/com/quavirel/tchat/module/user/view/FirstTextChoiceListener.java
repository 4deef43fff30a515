/*
 * Handles the first row of TwoChoiceDialog: sends a fixed string resource to the dialog's
 * TextSelectListener and then dismisses the dialog. TextChoiceCallback compares against this same
 * resource to set sex to 1.
 */
package com.quavirel.tchat.module.user.view;

import android.content.Context;
import android.view.View;

class FirstTextChoiceListener implements View.OnClickListener {
        final TwoChoiceDialog dialog;
        final Context context;

        FirstTextChoiceListener(TwoChoiceDialog paramTwoChoiceDialog, Context paramContext) {
            this.dialog = paramTwoChoiceDialog;
            this.context = paramContext;
        }

        @Override
        public void onClick(View paramView) {
            this.dialog.listener.onTextSelected(this.context.getString(2131559892));
            this.dialog.dismiss();
        }

    }
