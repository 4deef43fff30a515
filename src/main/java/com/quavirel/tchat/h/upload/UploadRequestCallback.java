package com.quavirel.tchat.h.upload;

import core.callback.RequestCallback;
import common.util.Logger;

/**
 * Progress of a VideoUploadTask upload; only logged, the task reports the result itself.
 */
class UploadRequestCallback implements RequestCallback {

    private final VideoUploadTask task;

    UploadRequestCallback(VideoUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int percent) {
        // Only logged; the result reaches the queue through the task's handler.
        Logger.debug("upload", task + " " + percent + "%");
    }
}
