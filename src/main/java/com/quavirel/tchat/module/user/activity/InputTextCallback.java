/*
 * Applies a date picked in the birthday dialog to the personal-details screen: the empty
 * placeholder is hidden, the text is shown, and the same value is stored on the user being edited.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.module.user.view.BirthdayDialog;

class InputTextCallback implements BirthdayDialog.TextChangeListener {
        final PersonalDetailsClickListener owner;

        InputTextCallback(PersonalDetailsClickListener paramPersonalDetailsClickListener) {
            this.owner = paramPersonalDetailsClickListener;
        }

        @Override
        public void onTextChanged(StringBuffer paramStringBuffer) {
            this.owner.activity.birthEmptyText.setVisibility(View.GONE);
            this.owner.activity.birthText.setText(paramStringBuffer);
            // Concatenating with an empty string turns the buffer's current contents into a String
            // before storing it.
            this.owner.activity.editedUser.setBirthday(paramStringBuffer + "");
        }
    }
