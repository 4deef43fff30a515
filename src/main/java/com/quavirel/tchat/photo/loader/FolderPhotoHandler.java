/*
 * Passes a folder's photo list, built on a worker thread, to the callback on the thread whose
 * Looper was current when this handler was constructed.
 */
package com.quavirel.tchat.photo.loader;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.module.base.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

class FolderPhotoHandler extends Handler {
    final PhotoLoader loader;
    final PhotoSelectorActivity.PhotoListCallback callback;

    FolderPhotoHandler(PhotoLoader loader, PhotoSelectorActivity.PhotoListCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // The raw cast relies on FolderPhotoLoader putting the photo List in obj, and the list
        // goes to the callback unchanged.
        this.callback.onResult((List) msg.obj);
    }
}
