/*
 * Runs on a worker thread. It reads every album from the owning loader's data source and posts the
 * list in one message to the reply handler, which passes it to the callback.
 */
package com.quavirel.tchat.photo.loader;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.module.base.photoselector.model.AlbumModel;

import java.util.List;

class AlbumListLoader implements Runnable {
    final Handler replyHandler;
    final PhotoLoader loader;

    AlbumListLoader(PhotoLoader loader, Handler replyHandler) {
        this.loader = loader;
        this.replyHandler = replyHandler;
    }

    @Override
    public void run() {
        List<AlbumModel> photoList = this.loader.dataSource.getAlbums();
        Message msg = new Message();
        msg.obj = photoList;
        // sendMessage queues the message on the handler's Looper, so the callback runs on that
        // thread and never on this worker thread.
        this.replyHandler.sendMessage(msg);
    }
}
