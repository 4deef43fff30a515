/*
 * Delivers the full photo list, built on a worker thread, to the callback on the thread whose
 * Looper was current when this handler was constructed.
 */
package com.quavirel.tchat.photo.loader;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.module.base.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

class PhotoListHandler extends Handler {
    final PhotoLoader loader;
    final PhotoSelectorActivity.PhotoListCallback callback;

    PhotoListHandler(PhotoLoader loader, PhotoSelectorActivity.PhotoListCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // The raw cast relies on PhotoListLoader putting the photo List in obj, and that List goes
        // to the callback as it is.
        this.callback.onResult((List) msg.obj);
    }
}
