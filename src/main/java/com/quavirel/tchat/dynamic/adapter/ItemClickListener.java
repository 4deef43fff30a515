package com.quavirel.tchat.dynamic.adapter;

import android.view.View;

/**
 * A tap on a card asks the host (message 701, obj = position) to open the dynamic's detail.
 */
class ItemClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    /**
     * Captured when the listener is made, so it holds the row's position at bind time.
     */
    final int position;

    ItemClickListener(DynamicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Boxed so the position can travel as the message's obj.
        adapter.handler.obtainMessage(701, Integer.valueOf(position)).sendToTarget();
    }
}
