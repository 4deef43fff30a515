/*
 * Handles a tap on a DateCardView's avatars by posting a message with what 12 and no data to the
 * card's handler.
 */
package com.quavirel.tchat.module.date.view;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final DateCardView card;

    SendClickListener (DateCardView card) {
        this.card = card;
    }
    @Override
    public void onClick(View view) {
        card.handler.obtainMessage(12).sendToTarget();
    }
}
