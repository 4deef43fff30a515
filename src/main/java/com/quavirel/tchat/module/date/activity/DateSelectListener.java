package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.module.date.view.ListPickerDialog;

/**
 * The day picked in the date list dialog. Row 1 is today, whose label carries a suffix, so the
 * plain date is shown instead; row 0 means no fixed day.
 */
class DateSelectListener implements ListPickerDialog.OnItemSelectListener {
    final CreateDateActivity activity;

    DateSelectListener(CreateDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String label, int value) {
        // The raw row value is stored, while the button text is only for display and may differ
        // from the label.
        activity.stateIndex = value;
        activity.dateButton.setText(value == 1 ? activity.todayString : label);
    }
}
