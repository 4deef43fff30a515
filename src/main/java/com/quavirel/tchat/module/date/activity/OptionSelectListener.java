package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.module.date.view.ListPickerDialog;

/**
 * The time of day picked in the option dialog; fillCreateDate turns optionIndex into the date
 * type.
 */
class OptionSelectListener implements ListPickerDialog.OnItemSelectListener {
    final CreateDateActivity activity;

    OptionSelectListener(CreateDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String label, int value) {
        // The index, not the label, later becomes the date type. The label is only shown on the
        // button.
        activity.optionIndex = value;
        activity.timeButton.setText(label);
    }
}
