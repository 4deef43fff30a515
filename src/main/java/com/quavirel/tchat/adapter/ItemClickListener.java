package com.quavirel.tchat.adapter;

import android.view.View;

/**
 * A tap on a video asks the host (message 36, arg1 = position) to open the videos' detail.
 */
class ItemClickListener implements View.OnClickListener {

    final VideoAdapter adapter;
    final int position;

    ItemClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is fixed when the listener is made. A listener must be rebound when its item
        // moves, or it reports the old position.
        adapter.handler.obtainMessage(36, position, 0).sendToTarget();
    }
}
