package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.module.user.view.TwoChoiceDialog;

/**
 * Applies the text picked in TwoChoiceDialog to the personal-details screen, hiding the
 * placeholder, and maps that text to a numeric sex value on the edited user.
 */
class TextChoiceCallback implements TwoChoiceDialog.TextSelectListener {
        final PersonalDetailsClickListener owner;

        TextChoiceCallback(PersonalDetailsClickListener paramPersonalDetailsClickListener) {
            this.owner = paramPersonalDetailsClickListener;
        }

        @Override
        public void onTextSelected(String paramString) {
            this.owner.activity.sexEmptyText.setVisibility(View.GONE);
            this.owner.activity.sexText.setText(paramString);
            // The comparison uses the same string resource that FirstTextChoiceListener sends, so
            // the dialog's first row sets 1, and the second row or any other text sets 0.
            if (paramString.equals(this.owner.activity.getString(2131559892))) {
                this.owner.activity.editedUser.setSex(1);
            } else {
                this.owner.activity.editedUser.setSex(0);
            }
        }
    }
