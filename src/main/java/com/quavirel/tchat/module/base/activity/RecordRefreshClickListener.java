package com.quavirel.tchat.module.base.activity;

import android.view.View;

/**
 * Records again: the screen starts over with a fresh camera preview.
 */
class RecordRefreshClickListener implements View.OnClickListener {
    final RecordVideoActivity activity;

    RecordRefreshClickListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The player is released before recreate so the old instance does not keep its MediaPlayer
        // alive.
        if (activity.player != null) {
            activity.player.release();
            activity.player = null;
        }
        activity.recreate();
    }
}
