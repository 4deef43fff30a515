/*
 * Click listener that closes the EventDetailsActivity passed to its constructor by calling finish
 * on any click.
 */
package com.quavirel.tchat.module.pay.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final EventDetailsActivity activity;

    FinishOnClickListener(EventDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
