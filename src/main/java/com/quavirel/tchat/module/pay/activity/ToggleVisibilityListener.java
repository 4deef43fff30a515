/*
 * Click listener that flips EventDetailsActivity's titleText between VISIBLE (0) and GONE (8); any
 * state other than visible, including INVISIBLE, becomes visible.
 */
package com.quavirel.tchat.module.pay.activity;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {
    final EventDetailsActivity activity;

    ToggleVisibilityListener(EventDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.titleText.getVisibility() != 0) {
            this.activity.titleText.setVisibility(0);
        } else {
            this.activity.titleText.setVisibility(8);
        }
    }
}
