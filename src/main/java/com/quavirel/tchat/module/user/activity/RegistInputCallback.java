/*
 * Copies the date text from the birthday dialog into the registration screen's birth-date view;
 * unlike InputTextCallback, it only updates the view and stores the value nowhere else.
 */
package com.quavirel.tchat.module.user.activity;

import com.quavirel.tchat.module.user.view.BirthdayDialog;

class RegistInputCallback implements BirthdayDialog.TextChangeListener {
        final TchatRegistActivity.RegistClickListener owner;

        RegistInputCallback(TchatRegistActivity.RegistClickListener paramRegistClickListener) {
            this.owner = paramRegistClickListener;
        }

        @Override
        public void onTextChanged(StringBuffer paramStringBuffer) {
            this.owner.activity.birthDateView.setText(paramStringBuffer);
        }
    }
