/*
 * Runs on a worker thread. It fetches every photo from the owning loader's data source and posts
 * the list as one message to the reply handler, which then calls the callback.
 */
package com.quavirel.tchat.photo.loader;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.module.base.photoselector.model.PhotoModel;

import java.util.List;

class PhotoListLoader implements Runnable {
    final Handler replyHandler;
    final PhotoLoader loader;

    PhotoListLoader(PhotoLoader loader, Handler replyHandler) {
        this.loader = loader;
        this.replyHandler = replyHandler;
    }

    @Override
    public void run() {
        List<PhotoModel> photoList = this.loader.dataSource.getPhotos();
        Message msg = new Message();
        msg.obj = photoList;
        // Sending the message is the only step that crosses back from the worker thread to the
        // caller's thread.
        this.replyHandler.sendMessage(msg);
    }
}
