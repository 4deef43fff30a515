/*
 * Receives a pick from ListPickerDialog and copies it into DateListActivity: the picked title is
 * shown in cityText and its index is stored as dateType.
 */
package com.quavirel.tchat.module.date.activity;

import com.quavirel.tchat.module.date.view.ListPickerDialog;

class FilterSelectionListener implements ListPickerDialog.OnItemSelectListener {

    final DateListActivity activity;

    FilterSelectionListener(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String title, int index) {

        activity.cityText.setText(title);
        activity.dateType = index;
    }
}
