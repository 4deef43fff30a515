package com.quavirel.tchat.module.message.activity;

/**
 * Starts the caller's video a few seconds into the ringing.
 */
class ShowControlsTask implements Runnable {

    final TchatVideoCallActivity activity;

    ShowControlsTask(TchatVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The delayed run may arrive after the screen has closed; playback then never starts.
        if (!activity.isFinishing()) {
            activity.startPlayback();
        }
    }
}
