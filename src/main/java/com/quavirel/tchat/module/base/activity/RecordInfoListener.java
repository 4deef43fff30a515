package com.quavirel.tchat.module.base.activity;

import android.media.MediaRecorder;

/**
 * When the recorder reaches its maximum duration the recording is stopped as by the stop button.
 */
class RecordInfoListener implements MediaRecorder.OnInfoListener {
    final RecordVideoActivity activity;

    RecordInfoListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Other info codes are ignored; performClick runs the stop button's own listener, so both
        // paths share one stop routine.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            activity.stopButton.performClick();
        }
    }
}
