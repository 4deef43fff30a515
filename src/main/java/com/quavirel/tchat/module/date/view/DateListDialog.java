package com.quavirel.tchat.module.date.view;

import android.content.Context;

import java.util.List;

/**
 * List picker of days; the value passed to the listener is the row's position.
 */
public class DateListDialog extends ListPickerDialog {

    public DateListDialog(Context context, int theme, List<String> days) {
        // The list is copied into an array, so later changes to days do not show.
        super(context, theme, days.toArray(new String[days.size()]), positions(days.size()));
    }

    /**
     * Values equal the indices. For example, 3 days give {0, 1, 2}.
     */
    static int[] positions(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i;
        }
        return values;
    }
}
