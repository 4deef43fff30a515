package com.quavirel.tchat.dynamic.adapter;

import android.view.View;

/**
 * The greet button of a card asks the host (message 703, obj = position) to greet its author.
 */
class GreetClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    /**
     * Captured when the listener is made, so it holds the row's position at bind time.
     */
    final int position;

    GreetClickListener(DynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Boxed so the position can travel as the message's obj.
        adapter.handler.obtainMessage(703, Integer.valueOf(position)).sendToTarget();
    }
}
