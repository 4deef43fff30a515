/*
 * Runs on a worker thread. It asks the owning loader's data source for the photos in one folder
 * and posts that list back in a single message, so the callback runs on the reply handler's
 * thread.
 */
package com.quavirel.tchat.photo.loader;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.module.base.photoselector.model.PhotoModel;

import java.util.List;

class FolderPhotoLoader implements Runnable {
    final PhotoLoader loader;
    final String folderPath;
    final Handler replyHandler;

    FolderPhotoLoader(PhotoLoader loader, String folderPath, Handler replyHandler) {
        this.loader = loader;
        this.folderPath = folderPath;
        this.replyHandler = replyHandler;
    }

    @Override
    public void run() {
        // folderPath is passed to the data source exactly as it was given to
        // PhotoLoader.loadFolderPhotos.
        List<PhotoModel> photoList = this.loader.dataSource.getFolderPhotos(this.folderPath);
        Message msg = new Message();
        msg.obj = photoList;
        // The handler is the only route from this worker thread back to the caller's thread.
        this.replyHandler.sendMessage(msg);
    }
}
