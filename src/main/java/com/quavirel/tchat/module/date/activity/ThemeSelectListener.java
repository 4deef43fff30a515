package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.module.date.view.DateChoiceDialog;

/**
 * The date type picked in DateChoiceDialog: its label goes in the type field and its index is
 * sent as the type.
 */
class ThemeSelectListener implements DateChoiceDialog.OnSelectListener {
    final CreateDateActivity activity;

    ThemeSelectListener(CreateDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String label, Integer value) {
        activity.typeEdit.setText(label);
        // The label is only shown in the field. The index kept in themeIconIndex is what gets sent
        // as the type.
        activity.themeIconIndex = value.intValue();
    }
}
