package com.quavirel.tchat.module.date.view;

import android.content.Context;

import com.quavirel.tchat.R;

/**
 * List picker of the time of day of a date: morning (0), afternoon (1) or evening (2).
 */
public class OptionChoiceDialog extends ListPickerDialog {

    public OptionChoiceDialog(Context context, int theme) {
        // The values 0, 1 and 2 line up with the labels in order. Reordering one means reordering
        // the other.
        super(context, theme, new String[] {context.getString(R.string.morning),
                context.getString(R.string.afternoon), context.getString(R.string.evening)},
                new int[] {0, 1, 2});
    }
}
