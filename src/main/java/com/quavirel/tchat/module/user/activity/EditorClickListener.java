/*
 * Forwards any click on the view it is attached to to
 * PersonalDetailsEditorActivity.onBackPressedCheck; the clicked view itself is ignored.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class EditorClickListener implements View.OnClickListener {
        final PersonalDetailsEditorActivity activity;

        EditorClickListener(PersonalDetailsEditorActivity paramPersonalDetailsEditorActivity) {
            this.activity = paramPersonalDetailsEditorActivity;
        }

        @Override
        public void onClick(View paramView) {
            this.activity.onBackPressedCheck();
        }
    }
