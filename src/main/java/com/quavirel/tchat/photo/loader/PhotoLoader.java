/*
 * Each request starts a new thread. Each of the three load methods pairs a Runnable, which queries
 * the shared PhotoDataSource, with a Handler that passes the result list to the caller's callback.
 * The handlers are built without an explicit Looper, so the calling thread must have one, and the
 * callbacks run on that thread.
 */
package com.quavirel.tchat.photo.loader;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quavirel.tchat.core.common.photo.data.PhotoDataSource;
import com.quavirel.tchat.module.base.photoselector.ui.PhotoSelectorActivity;

// Each load runs on a worker thread and posts its result back through a handler.
@SuppressLint({"HandlerLeak"})
public class PhotoLoader {
    // Shared through package access by every loader Runnable. If loads overlap, several worker
    // threads call into this one instance at the same time.
    PhotoDataSource dataSource;

    // A single data source is created per PhotoLoader from the given context and reused by every
    // later load.
    public PhotoLoader(Context context) {
        this.dataSource = new PhotoDataSource(context);
    }

    // The handler has to be created here, on the calling thread, before the worker starts, because
    // that binds the result delivery to this thread.
    public void loadPhotos(PhotoSelectorActivity.PhotoListCallback callback) {
        PhotoListHandler handler = new PhotoListHandler(this, callback);
        new Thread(new PhotoListLoader(this, handler)).start();
    }

    public void loadAlbums(PhotoSelectorActivity.AlbumListCallback callback) {
        AlbumListHandler handler = new AlbumListHandler(this, callback);
        new Thread(new AlbumListLoader(this, handler)).start();
    }

    // Loads that overlap can finish in any order. Each callback gets only the list for its own
    // request, because every call gets its own handler.
    public void loadFolderPhotos(String folderPath, PhotoSelectorActivity.PhotoListCallback callback) {
        FolderPhotoHandler handler = new FolderPhotoHandler(this, callback);
        new Thread(new FolderPhotoLoader(this, folderPath, handler)).start();
    }
}
