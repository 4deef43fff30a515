/*
 * Restores PackageActivity's title text and arrow background whenever its popup closes.
 */
package com.quavirel.tchat.module.user.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
        final PackageActivity activity;

        PopupDismissListener(PackageActivity paramActivity) {
            this.activity = paramActivity;
        }

        @Override
        public void onDismiss() {
            // A selectedPosition of zero or more shows that category's name, -1 shows a fixed
            // default title, and a value below -1 leaves the title as it was; the arrow background
            // is reset in every case.
            if (this.activity.selectedPosition > -1) {
                this.activity.titleView.setText(this.activity.categories.get(this.activity.selectedPosition));
            } else if (this.activity.selectedPosition == -1) {
                this.activity.titleView.setText(this.activity.getString(2131559006));
            }
            this.activity.arrowView.setBackgroundResource(2131165658);
        }
    }
