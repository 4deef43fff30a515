/*
 * Serves both as the touch listener of the record button and as the timeout task posted on that
 * same view, so one instance starts the 40 s limit and also cancels it.
 */
package com.quavirel.tchat.module.date.activity;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;

import java.util.Date;

/**
 * Hold to record: pressing starts the recording once the microphone and storage permissions are
 * held, releasing stops it, and it stops by itself after 40 s.
 */
class RecordTouchListener implements View.OnTouchListener, Runnable {
    final FreeReplyDateActivity activity;

    RecordTouchListener(FreeReplyDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // If either permission check fails, nothing is recorded or scheduled; both requests
            // use request code 1.
            if (activity.checkPermission(Manifest.permission.RECORD_AUDIO, 1)
                    && activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
                activity.startDate = new Date();
                activity.startTime = activity.startDate.getTime();
                activity.startRecording();
                v.postDelayed(this, 40 * 1000);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Removing the callback first stops a later timeout from firing for a recording that
            // has already ended.
            v.removeCallbacks(this);
            // Checking recording means a release after a refused permission does not call
            // stopRecord.
            if (activity.recording) {
                activity.stopRecord();
            }
            break;
        default:
            break;
        }
        // Returning false lets the view handle the touch as well.
        return false;
    }

    @Override
    public void run() {
        // The timeout can arrive after recording has stopped some other way; the flag check skips
        // autoStopRecord in that case.
        if (activity.recording) {
            activity.autoStopRecord();
        }
    }
}
