/*
 * Toggles the activity's shared cameraId, frees the camera the activity holds, then opens the
 * other camera and shows its preview on the activity's previewHolder.
 */
package com.quavirel.tchat.module.base.activity;

import android.hardware.Camera;
import android.view.View;

/**
 * Switches between the back camera (cameraId 1) and the front camera (cameraId 0) and restarts
 * the preview on the chosen one.
 */
class CameraSwitchClickListener implements View.OnClickListener {
    final RecordVideoActivity activity;

    CameraSwitchClickListener(RecordVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraId = activity.cameraId == 0 ? 1 : 0;
        // The old camera must be released first, since Camera.open fails while the device is still
        // held.
        if (activity.camera != null) {
            activity.camera.stopPreview();
            activity.camera.release();
            activity.camera = null;
        }
        try {
            // cameraId 0 opens camera index 1; cameraId 1 opens Camera.open(), the first
            // back-facing camera.
            activity.camera = activity.cameraId == 0 ? Camera.open(1) : Camera.open();
            activity.camera.setDisplayOrientation(90);
            activity.camera.setPreviewDisplay(activity.previewHolder);
            activity.camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
