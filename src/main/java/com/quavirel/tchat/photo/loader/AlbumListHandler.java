/*
 * Hands an album list built on a worker thread to the callback. This runs on the thread whose
 * Looper was current when the handler was constructed, because no Looper is passed in.
 */
package com.quavirel.tchat.photo.loader;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.module.base.photoselector.ui.PhotoSelectorActivity;

import java.util.List;

class AlbumListHandler extends Handler {
    final PhotoLoader loader;
    final PhotoSelectorActivity.AlbumListCallback callback;

    AlbumListHandler(PhotoLoader loader, PhotoSelectorActivity.AlbumListCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // The raw cast relies on AlbumListLoader putting a List in obj, and the list goes to the
        // callback as it is.
        this.callback.onResult((List) msg.obj);
    }
}
