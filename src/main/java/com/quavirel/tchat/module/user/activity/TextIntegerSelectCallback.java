/*
 * Applies a MoreOptionsDialog choice in the same way as the OptionDialog callback: it hides the
 * personality placeholder, shows the chosen text in personalityText, and stores the option id on
 * the edited user through setSexValue.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.module.user.view.MoreOptionsDialog;

class TextIntegerSelectCallback implements MoreOptionsDialog.MoreOptionListener {
    final PersonalDetailsClickListener clickListener;

    TextIntegerSelectCallback(PersonalDetailsClickListener personalDetailsClickListener) {
        this.clickListener = personalDetailsClickListener;
    }

    @Override
    public void onOptionSelected(String value, Integer optionId) {
        this.clickListener.activity.personalityEmptyText.setVisibility(View.GONE);
        this.clickListener.activity.personalityText.setText(value);
        this.clickListener.activity.editedUser.setSexValue(optionId);
    }
}
