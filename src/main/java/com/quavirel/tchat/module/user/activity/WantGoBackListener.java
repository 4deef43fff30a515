/*
 * Finishes WantGoActivity on any click of the view it is attached to.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class WantGoBackListener implements View.OnClickListener {
    final WantGoActivity activity;

    WantGoBackListener(WantGoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
