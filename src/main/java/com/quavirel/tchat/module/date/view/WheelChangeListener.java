/*
 * Keeps ChoiceDialog's second wheel in step with the first wheel. Each new value is stored as
 * selectedValue, and a value containing the string resource line gives the second wheel an empty
 * adapter and sets secondCleared.
 */
package com.quavirel.tchat.module.date.view;

import com.quavirel.tchat.R;
import com.quavirel.tchat.view.wheel.StringWheelAdapter;
import com.quavirel.tchat.view.wheel.WheelView;

class WheelChangeListener implements WheelView.OnValueChangedListener {
    final ChoiceDialog dialog;

    WheelChangeListener(ChoiceDialog choiceDialog) {
        this.dialog = choiceDialog;
    }

    @Override
    public void onValueChanged(String newValue) {
        dialog.selectedValue = newValue;
        if (dialog.selectedValue.contains(dialog.context.getString(R.string.line))) {
            dialog.secondWheel.setAdapter(new StringWheelAdapter(new String[0]));
            dialog.secondCleared = true;
        } else {
            // The full secondItems adapter is restored only right after a clearing, so moving
            // between ordinary values leaves the second wheel's adapter untouched.
            if (dialog.secondCleared) {
                dialog.secondWheel.setAdapter(new StringWheelAdapter(dialog.secondItems));
            }
            dialog.secondCleared = false;
        }
    }
}
