package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.module.user.view.ChoiceDialog;

/**
 * Fills the choice field on the personal details screen when a choice is picked, hiding the hint
 * so only the chosen text shows.
 */
class TextIntPickerCallback implements ChoiceDialog.ChoiceListener {
    final PersonalDetailsClickListener clickListener;

    TextIntPickerCallback(PersonalDetailsClickListener personalDetailsClickListener) {
        this.clickListener = personalDetailsClickListener;
    }

    @Override
    public void onChoiceSelected(String value, int id) {
        this.clickListener.activity.relationshipEmptyText.setVisibility(View.GONE);
        this.clickListener.activity.relationshipText.setText(value);
        // The numeric id, not the display text, is what gets stored on the edited user.
        this.clickListener.activity.editedUser.setRelationship(Integer.valueOf(id));
    }
}
