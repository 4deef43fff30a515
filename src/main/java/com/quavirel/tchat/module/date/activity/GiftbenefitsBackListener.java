/*
 * Finishes the gift benefits activity whenever the view this listener is attached to is clicked.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;

class GiftbenefitsBackListener implements View.OnClickListener {
    final GiftbenefitsActivity activity;

    GiftbenefitsBackListener(GiftbenefitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
