/*
 * Passes the text and position picked in the choice dialog to publishAgain, together with the list
 * item stored when the handler opened the dialog.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.module.date.view.ChoiceDialog;

class DateTypePickerCallback implements ChoiceDialog.OnPickListener {

    final CreateDateListHandler parent;

    DateTypePickerCallback(CreateDateListHandler handler) {
        this.parent = handler;
    }

    @Override
    public void onPick(String text, int position) {
        parent.activity.publishAgain(text, position, parent.activity.item);
    }
}
