/*
 * Applies an OptionDialog choice: it hides the personality placeholder, shows the chosen text in
 * personalityText, and stores the chosen id on the edited user through setSexValue.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.module.user.view.OptionDialog;

class TextIntegerPickerCallback implements OptionDialog.ItemSelectListener {
    final PersonalDetailsClickListener clickListener;

    TextIntegerPickerCallback(PersonalDetailsClickListener personalDetailsClickListener) {
        this.clickListener = personalDetailsClickListener;
    }

    @Override
    public void onItemSelected(String value, Integer id) {
        this.clickListener.activity.personalityEmptyText.setVisibility(View.GONE);
        this.clickListener.activity.personalityText.setText(value);
        // The Integer id is passed on as is, so a null id reaches setSexValue unchanged.
        this.clickListener.activity.editedUser.setSexValue(id);
    }
}
